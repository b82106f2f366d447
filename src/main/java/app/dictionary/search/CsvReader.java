package app.dictionary.search;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads delimited rows. A field in double quotes may hold the delimiter and line breaks, and "" in
 * it stands for one quote. Lines end with \n or \r\n.
 */
public class CsvReader
{
	private final PushbackReader reader;
	private final char delimiter;

	public CsvReader(final Reader reader, final char delimiter)
	{
		this.reader = new PushbackReader(reader);
		this.delimiter = delimiter;
	}

	/**
	 * Returns the next row's fields, or null at the end of the input.
	 */
	public String[] readRow() throws IOException
	{
		int c = reader.read();

		if (c == -1)
			return null;

		final List<String> row = new ArrayList<>();
		final StringBuilder field = new StringBuilder();
		boolean quoted = false;

		for (; c != -1; c = reader.read())
		{
			if (quoted)
			{
				if (c != '"')
					field.append((char)c);
				else if ((c = reader.read()) == '"')
					field.append('"');
				else
				{
					quoted = false;

					if (c != -1)
						reader.unread(c);
				}
			}
			else if (c == '"')
				quoted = true;
			else if (c == delimiter)
			{
				row.add(field.toString());
				field.setLength(0);
			}
			else if (c == '\n')
				break;
			else if (c != '\r')
				field.append((char)c);
		}

		row.add(field.toString());
		return row.toArray(new String[0]);
	}
}
