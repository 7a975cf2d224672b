// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// USB serial (FTDI) ports by file descriptor.
package com.brivetor.device.peripherals;

public interface FTDI {
    String[] getDevicesList();

    int open(String device, int baudrate, int timeoutMs);

    void close(int fd);

    int read(int fd, byte[] buf);

    void write(int fd, byte[] buf, int length);
}
