// Stand-in for Minecraft's ByteBufCodecs (host, not this mod): only the codecs the mod calls, in their wire forms.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public interface ByteBufCodecs {
    /** One byte: 1 true, 0 false. */
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);

    /** Seven bits a byte, low bits first, high bit set while more follow; at most five bytes. */
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((buf, value) -> {
        int v = value;
        while ((v & ~0x7F) != 0) {
            buf.writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        buf.writeByte(v);
    }, buf -> {
        int result = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            result |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IllegalArgumentException("VarInt too big");
    });

    /** UTF-8 bytes after their VarInt length; at most 32767 characters. */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, s) -> {
        if (s.length() > 32767) {
            throw new IllegalArgumentException("String too big (" + s.length() + " characters, max 32767)");
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        VAR_INT.encode(buf, bytes.length);
        buf.writeBytes(bytes);
    }, buf -> {
        int length = VAR_INT.decode(buf);
        if (length < 0 || length > 32767 * 3 || length > buf.readableBytes()) {
            throw new IllegalArgumentException("Bad string length " + length + " (" + buf.readableBytes() + " bytes left)");
        }
        String s = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
        buf.skipBytes(length);
        return s;
    });
}
