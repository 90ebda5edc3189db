// Stand-in for the IP2Location Java component (com.ip2location:ip2location-java, not served to this build):
// reads an IP2Location BIN database held in memory and looks up the country of an IPv4 address.
// BIN layout read here: little-endian header (byte 0 type, 1 columns, 2-4 date, 5-8 IPv4 row count,
// 9-12 IPv4 rows address (1-based), 13-16/17-20 IPv6 count/address, 29 product code); each IPv4 row is
// columns x 4 bytes: IP from, then the offset of the country record ([len]short, then [len]long at +3);
// a row's range ends where the next row starts.
package com.ip2location;

import java.io.IOException;

public class IP2Location {
    private static final int HEADER_SIZE = 64;
    private byte[] db;
    private int columns;
    private long ipv4Count;
    private long ipv4Base;

    public void Open(byte[] database) throws IOException {
        if (database == null || database.length < HEADER_SIZE || database[29] != 1) {
            throw new IOException("Incorrect IP2Location BIN file format");
        }
        int cols = database[1] & 0xff;
        long count = read32(database, 5);
        long base = read32(database, 9);
        if (cols < 2 || base < 1 || base - 1 + (count + 1) * cols * 4L > database.length) {
            throw new IOException("Incorrect IP2Location BIN file format");
        }
        db = database;
        columns = cols;
        ipv4Count = count;
        ipv4Base = base;
    }

    public IPResult IPQuery(String ip) throws IOException {
        if (ip == null || ip.trim().isEmpty()) {
            return new IPResult("EMPTY_IP_ADDRESS", null);
        }
        if (db == null) {
            return new IPResult("MISSING_FILE", null);
        }
        ip = ip.trim();
        if (ip.indexOf(':') >= 0) {
            return new IPResult(read32(db, 13) == 0 ? "IPV6_NOT_SUPPORTED" : "INVALID_IP_ADDRESS", null);
        }
        long ipno = parseIPv4(ip);
        if (ipno < 0) {
            return new IPResult("INVALID_IP_ADDRESS", null);
        }
        if (ipno == 0xFFFFFFFFL) {
            ipno--;
        }
        int rowSize = columns * 4;
        long low = 0;
        long high = ipv4Count - 1;
        while (low <= high) {
            long mid = (low + high) / 2;
            int row = (int) (ipv4Base - 1 + mid * rowSize);
            long from = read32(db, row);
            long to = read32(db, row + rowSize);
            if (ipno >= from && ipno < to) {
                int country = (int) read32(db, row + 4);
                if (country < 0 || country >= db.length) {
                    throw new IOException("Incorrect IP2Location BIN file format");
                }
                return new IPResult("OK", readString(country));
            } else if (ipno < from) {
                high = mid - 1;
            } else {
                low = mid + 1;
            }
        }
        return new IPResult("IP_ADDRESS_NOT_FOUND", null);
    }

    private static long parseIPv4(String ip) {
        String[] parts = ip.split("\\.", -1);
        if (parts.length != 4) {
            return -1;
        }
        long value = 0;
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3 || !part.chars().allMatch(Character::isDigit)) {
                return -1;
            }
            int octet = Integer.parseInt(part);
            if (octet > 255) {
                return -1;
            }
            value = (value << 8) | octet;
        }
        return value;
    }

    private String readString(int offset) throws IOException {
        int len = db[offset] & 0xff;
        if (offset + 1 + len > db.length) {
            throw new IOException("Incorrect IP2Location BIN file format");
        }
        return new String(db, offset + 1, len, java.nio.charset.StandardCharsets.UTF_8);
    }

    private static long read32(byte[] b, int offset) {
        return (b[offset] & 0xffL) | (b[offset + 1] & 0xffL) << 8 | (b[offset + 2] & 0xffL) << 16
                | (b[offset + 3] & 0xffL) << 24;
    }
}
