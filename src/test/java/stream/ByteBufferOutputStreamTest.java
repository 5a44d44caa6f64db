/*
 * Writes five single bytes into a stream built with (4, 4), then a string and a line end, and
 * checks the flipped buffer holds them in order, the string as UTF-8 and the line end as CR LF.
 */
package stream;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.junit.Test;

public class ByteBufferOutputStreamTest {
    @Test
    public void writesPastInitialCapacityAreReadBackInOrder() throws Exception {
        ByteBufferOutputStream out = new ByteBufferOutputStream(4, 4);
        // Three bytes plus two single bytes already pass four, so the buffer has to grow.
        out.write(new byte[] {1, 2, 3});
        out.write(7);
        out.write(8);
        out.write("汽轮机");
        out.writeLine();
        out.flip();
        ByteBuffer buffer = out.getBuffer();
        byte[] read = new byte[buffer.remaining()];
        buffer.get(read);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(new byte[] {1, 2, 3, 7, 8});
        expected.write("汽轮机".getBytes("UTF-8"));
        expected.write(new byte[] {13, 10});
        assertArrayEquals(expected.toByteArray(), read);
    }
}
