package com.nokia.nrct.tapi.controller.service.impl;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Drops ASCII control characters below 0x20 except tab, newline and carriage return; every other
 * byte passes unchanged.
 */
class ControlCharacterFilterInputStream extends FilterInputStream {
	public ControlCharacterFilterInputStream(InputStream in) {
		super(in);
	}
 


    @Override
    public int read() throws IOException {
        int ch = super.read(); 

        // Skips a run of control bytes so a single-byte read returns the next kept byte, or -1 at
        // end of stream.
        while (ch >= 0 && (ch < 0x20 ) && ch != '\t' && ch != '\n' && ch != '\r') {
            ch = super.read();
        }

        return ch; 
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        
        int bytesRead = super.read(b, off, len);
        if (bytesRead > 0) {
            int dst = off; 
            for (int i = off; i < off + bytesRead; i++) {
                // Bytes of 0x80 and above are negative as Java bytes, so they are compared
                // unsigned and kept.
                if ((b[i] & 0xFF) >= 0x20 || b[i] == '\t' || b[i] == '\n' || b[i] == '\r') {
                    b[dst++] = b[i]; 
                }
            }
            // When every byte read was filtered out, it reads on, so it never returns 0 for a
            // positive length.
            return dst > off ? dst - off : read(b, off, len);
        }
        return bytesRead; 
    }
}
