/*
 * Collects written bytes in a direct ByteBuffer that starts at a set capacity and is replaced by a
 * larger one whenever a write would overflow it, with the old contents copied over and the
 * position kept. Every write goes through write(int) or write(byte[],int,int), and the string and
 * line helpers call those. Call flip() before reading the bytes from getBuffer().
 */
package stream;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * OutputStream that writes into a direct ByteBuffer,
 * growing the buffer in fixed increments when it is full.
 * The written bytes can be read back with getBuffer().
 */

public final class ByteBufferOutputStream extends OutputStream {
  private final int initialCapacity
     , growthIncrement
     ;
  private ByteBuffer buffer;

  public ByteBufferOutputStream() {
    this(1024*128, 1024*64);
  }
  
  public ByteBufferOutputStream(int initialCapacity, int growthIncrement) {
    this.initialCapacity = initialCapacity;
    this.growthIncrement = growthIncrement;
    buffer = ByteBuffer.allocateDirect(initialCapacity);
  	((Buffer) buffer).clear();
  }
  
  public final ByteBuffer getBuffer() {
    return buffer;
  }
  
  public final Buffer flip() {
  	return ((Buffer) buffer).flip();
  }
  
  public final Buffer clear() {
  	return ((Buffer) buffer).clear();
  }

  /**
   * How many more bytes does this buffer accomodate?
   */
  public final int remaining() {
    return buffer.remaining();
  }

  private synchronized void ensureCapacity(int minCapacity) {
    if (minCapacity > buffer.capacity()) {
      ByteBuffer oldBuffer = buffer;
      int position = buffer.position();
      // The new capacity is the next multiple of growthIncrement strictly above minCapacity: with
      // minCapacity 131073 and increment 65536, it is (2+1)*65536 = 196608.
      buffer = ByteBuffer.allocateDirect(
        (minCapacity/growthIncrement + 1) * growthIncrement
      );
      ((Buffer) oldBuffer).clear();
      ((Buffer) buffer).clear();
      // Clearing oldBuffer first makes put copy its whole capacity.
      buffer.put(oldBuffer);
      ((Buffer) buffer).position(position);
    }
  }

  @Override
  public final synchronized void write(int b) throws IOException {
    if (buffer.position()+1 > buffer.capacity())
      ensureCapacity(buffer.capacity() + 1);
    buffer.put((byte)b);
  }
  
  @Override
  public final synchronized void write(byte[] bytes, int off, int len)
    throws IOException
  {
    // Asking for capacity+len is enough, since position never exceeds capacity.
    if (buffer.position()+len > buffer.capacity())
      ensureCapacity(buffer.capacity() + len);
    buffer.put(bytes, off, len);
  }
  
  @Override
  public final synchronized void write(byte[] bytes) throws IOException {
    write(bytes, 0, bytes.length);
  }
  
  public final synchronized void write(final String s) throws IOException {
    write(s.getBytes("UTF-8"));
  }
  
  public final synchronized void writeLine() throws IOException {
    // Writes a carriage return, then a line feed.
    write(13);
    write(10);
  }
  
}//class
