/*
 * Reads lines like BufferedReader but lets a caller push lines back. reinsertLine puts a line at
 * the front of a list, and readLine drains that list, newest first, before reading the stream
 * again.
 */
package it.sauronsoftware.jave;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

class RBufferedReader extends BufferedReader {

    private ArrayList lines = new ArrayList();

    public RBufferedReader(Reader in) {
        super(in);
    }

    @Override
    public String readLine() throws IOException {
        if (lines.size() > 0) {
            return (String) lines.remove(0);
        } else {
            return super.readLine();
        }
    }

    public void reinsertLine(String line) {
        lines.add(0, line);
    }

}
