// Stand-in for the B4A runtime (anywheresoftware.b4a.randomaccessfile): random access file.
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;

public class RandomAccessFile {
    private java.io.RandomAccessFile file;

    public void Initialize(String dir, String name, boolean readOnly) throws IOException {
        file = new java.io.RandomAccessFile(new java.io.File(dir, name), readOnly ? "r" : "rw");
    }

    public void WriteByte(byte b, long position) throws IOException {
        file.seek(position);
        file.write(b);
    }

    public void Close() throws IOException {
        file.close();
    }
}
