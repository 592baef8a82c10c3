// Stand-in for the USB ID-card reader (身份证阅读器) that com.telvetor.UsbSam talks to: a test-side device
// on Robolectric's USB shadows. attach() plugs a reader (VID 0x0400 / PID 0xC35A, one interface with a bulk
// IN endpoint 0 and a bulk OUT endpoint 1) into ShadowUsbManager with the app's permission; swipe() puts an
// ID card on it until the card has been read once. The reader answers the command frames the app writes
// (AA AA AA 96 69, 2-byte length, command, XOR checksum) with frames of the same form whose body is
// SW1 SW2 SW3 and the data: SAM id (12 FF), find card (20 01), select card (20 02), read text and photo (30 01).
// Robolectric's ShadowUsbDeviceConnection keeps what the app sends (getOutgoingDataStream) but hands the
// device's data (writeIncomingData) only to a UsbRequest; Connection below also gives it to bulk IN
// transfers, which is how the app reads. Registered in src/test/resources/robolectric.properties.
package usbreader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class IdCardReader {
	private static final byte[] HEAD = {(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69};
	/** SAM id as the module reports it: 05 00 (type 5), 01 00, then three 32-bit numbers (little-endian). */
	private static final byte[] SAM_ID = {5, 0, 1, 0, 0x10, 0x27, 0, 0, 0x20, 0x4E, 0, 0, 0x30, 0x75, 0, 0};

	/** The module's time (real milliseconds) to answer a command. */
	private static final long ANSWER_MS = 50;
	/** The card on the reader, or null. */
	private static volatile Card card;

	/** The printed fields of a second-generation ID card. */
	public static final class Card {
		final String name, sex, nation, birth, address, idNo, police, start, end;

		/** sex "1" male / "2" female, nation a 2-digit code, dates yyyyMMdd ("长期" for no end date). */
		public Card(String name, String sex, String nation, String birth, String address, String idNo,
				String police, String start, String end) {
			this.name = name;
			this.sex = sex;
			this.nation = nation;
			this.birth = birth;
			this.address = address;
			this.idNo = idNo;
			this.police = police;
			this.start = start;
			this.end = end;
		}

		/** The card's text block: 256 bytes of UTF-16LE fields, each padded with spaces to its width. */
		byte[] text() {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			field(out, name, 30);
			field(out, sex, 2);
			field(out, nation, 4);
			field(out, birth, 16);
			field(out, address, 70);
			field(out, idNo, 36);
			field(out, police, 30);
			field(out, start, 16);
			field(out, end, 16);
			field(out, "", 36);
			return out.toByteArray();
		}

		private static void field(ByteArrayOutputStream out, String value, int width) {
			byte[] b = Arrays.copyOf(value.getBytes(StandardCharsets.UTF_16LE), width);
			for (int i = value.length() * 2; i < width; i += 2) b[i] = ' ';
			out.write(b, 0, width);
		}
	}

	private IdCardReader() {
	}

	/** Plugs the reader in; the app may use it (permission granted, as after the user's consent). */
	public static UsbDevice attach(Context context) {
		card = null; // a newly plugged reader holds no card
		UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
		UsbEndpoint out = new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
		UsbInterface intf = new UsbInterface(0, 0, "ID card reader", UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
		intf.setEndpoints(new Parcelable[]{in, out});
		UsbConfiguration config = new UsbConfiguration(1, "ID card reader", 0x80, 100);
		config.setInterfaces(new Parcelable[]{intf});
		UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0400, 0xC35A, 0, 0, 0, "SDT", "ID card reader",
				"1.00", new UsbConfiguration[]{config}, "0001", false, false, false, false, false)
				.build(new IUsbSerialReader.Stub() {
					@Override
					public String getSerial(String packageName) {
						return "0001";
					}
				});
		shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
		return device;
	}

	/** Puts the card on the reader; it is taken off once the reader has sent its data. */
	public static void swipe(Card c) {
		card = c;
	}

	/** The answer to one command: SW1 SW2 SW3 and the data. */
	private static byte[] answer(byte[] cmd) {
		Card c = card;
		int op = (cmd[0] & 0xFF) << 8 | (cmd.length > 1 ? cmd[1] & 0xFF : 0);
		switch (op) {
			case 0x12FF:
				return body(0x90, SAM_ID);
			case 0x2001:
				return body(c != null ? 0x9F : 0x80);
			case 0x2002:
				return body(c != null ? 0x90 : 0x81);
			case 0x3001:
				if (c == null) return body(0x41);
				card = null;
				byte[] text = c.text(), photo = new byte[1024];
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				data.write(text.length >> 8);
				data.write(text.length);
				data.write(photo.length >> 8);
				data.write(photo.length);
				data.write(text, 0, text.length);
				data.write(photo, 0, photo.length);
				return body(0x90, data.toByteArray());
			default:
				return body(0x21);
		}
	}

	private static byte[] body(int status, byte[]... data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		out.write(0);
		out.write(status);
		for (byte[] d : data) out.write(d, 0, d.length);
		return out.toByteArray();
	}

	/** A frame around a body: header, length (body + checksum), body, XOR of length and body. */
	private static byte[] frame(byte[] body) {
		byte[] f = new byte[HEAD.length + 2 + body.length + 1];
		System.arraycopy(HEAD, 0, f, 0, HEAD.length);
		f[5] = (byte) ((body.length + 1) >> 8);
		f[6] = (byte) (body.length + 1);
		System.arraycopy(body, 0, f, 7, body.length);
		for (int i = 5; i < f.length - 1; i++) f[f.length - 1] ^= f[i];
		return f;
	}

	/** The reader's end of one opened connection. */
	@Implements(UsbDeviceConnection.class)
	public static class Connection extends ShadowUsbDeviceConnection {
		private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
		private byte[] toHost = new byte[0];

		/** OUT goes to the reader; IN takes what the reader has answered, waiting up to the timeout. */
		@Implementation
		protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
			if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) return super.bulkTransfer(endpoint, buffer, length, timeout);
			serve();
			synchronized (this) {
				int n = Math.min(length, toHost.length);
				if (n == 0) {
					SystemClock.sleep(timeout);
					return -1;
				}
				System.arraycopy(toHost, 0, buffer, 0, n);
				toHost = Arrays.copyOfRange(toHost, n, toHost.length);
				return n;
			}
		}

		@Override
		public synchronized void writeIncomingData(byte[] data) {
			byte[] all = Arrays.copyOf(toHost, toHost.length + data.length);
			System.arraycopy(data, 0, all, toHost.length, data.length);
			toHost = all;
		}

		/** Reads the complete command frames the app has written and answers each. */
		private void serve() {
			try {
				InputStream in = getOutgoingDataStream();
				byte[] buf = new byte[256];
				for (int n; in.available() > 0 && (n = in.read(buf, 0, Math.min(buf.length, in.available()))) > 0; )
					sent.write(buf, 0, n);
			} catch (IOException e) {
				return;
			}
			byte[] s = sent.toByteArray();
			int at = 0;
			while (s.length - at >= 8) {
				int len = (s[at + 5] & 0xFF) << 8 | (s[at + 6] & 0xFF);
				if (s.length - at < 7 + len) break;
				byte sum = 0;
				for (int i = at + 5; i < at + 6 + len; i++) sum ^= s[i];
				boolean head = Arrays.equals(Arrays.copyOfRange(s, at, at + 5), HEAD);
				if (head && sum == s[at + 6 + len]) {
					byte[] reply = frame(answer(Arrays.copyOfRange(s, at + 7, at + 6 + len)));
					try {
						Thread.sleep(ANSWER_MS);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
					writeIncomingData(reply);
				}
				at += head ? 7 + len : 1;
			}
			sent.reset();
			sent.write(s, at, s.length - at);
		}
	}
}
