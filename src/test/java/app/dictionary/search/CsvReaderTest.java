/*
 * Reads one string through CsvReader with ';' as separator and checks each row in turn, ending
 * with null once the input runs out.
 */
package app.dictionary.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;

import org.junit.Test;

public class CsvReaderTest {
    @Test
    public void quotedFieldsHoldDelimitersQuotesAndLineBreaks() throws Exception {
        CsvReader reader = new CsvReader(new StringReader(
                "a;\"b;c\"\r\n\"say \"\"hi\"\"\";\"two\r\nlines\",x\n;\n"), ';');
        assertArrayEquals(new String[] {"a", "b;c"}, reader.readRow());
        // A doubled quote inside quotes becomes one quote, and ",x" after the closing quote stays
        // in the same field because ',' is not the separator.
        assertArrayEquals(new String[] {"say \"hi\"", "two\r\nlines,x"}, reader.readRow());
        assertArrayEquals(new String[] {"", ""}, reader.readRow());
        assertNull(reader.readRow());
    }
}
