// Stand-in for the ByteConverter B4A library (anywheresoftware.b4a.agraham.byteconverter): strings to and from
// bytes in a named character set.
package anywheresoftware.b4a.agraham.byteconverter;

import java.nio.charset.Charset;

public class ByteConverter {
    public byte[] StringToBytes(String s, String charset) {
        return s.getBytes(Charset.forName(charset));
    }

    public String StringFromBytes(byte[] bytes, String charset) {
        return new String(bytes, Charset.forName(charset));
    }
}
