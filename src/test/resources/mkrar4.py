# Makes the test archive sample4.rar: python3 mkrar4.py sample4.rar
# No tool in Debian main writes RAR, so this writes a RAR 4.x archive by hand: the marker, the main
# header, one stored (uncompressed) file header per entry with its CRC32, and the end-of-archive block.
import struct, sys, zlib

def block(htype, flags, body):
    size = 7 + len(body)
    rest = struct.pack('<BHH', htype, flags, size) + body
    return struct.pack('<H', zlib.crc32(rest) & 0xFFFF) + rest

def entry(name, data, directory=False):
    dostime = ((2024 - 1980) << 25) | (1 << 21) | (2 << 16) | (12 << 11)
    flags = 0x8000 | (0xE0 if directory else 0)
    body = struct.pack('<IIBIIBBHI', len(data), len(data), 2, zlib.crc32(data) & 0xFFFFFFFF,
                       dostime, 20, 0x30, len(name), 0x10 if directory else 0x20) + name.encode()
    return block(0x74, flags, body) + data

out = b'Rar!\x1a\x07\x00' + block(0x73, 0, b'\0' * 6)
out += entry('hello.txt', b'hello rar\n')
out += entry('docs', b'', True)
out += entry('docs\\readme.txt', b'read me\n')
out += block(0x7B, 0x4000, b'')
open(sys.argv[1], 'wb').write(out)
