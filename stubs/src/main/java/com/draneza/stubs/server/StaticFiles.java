// Stands in for the bank's servers: the files they host (pictures, avatars, the app package).
package com.draneza.stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Pictures are solid PNG squares: an avatar "<userid>_<size>.png" in the user's colour (small 48,
 * middle 96, big 160 pixels), any other picture 32 pixels in a colour taken from its name. An .apk
 * is a small zip naming the release on offer.
 */
class StaticFiles {

	static void addTo(BankServer server) {
		server.on("*.png", StaticFiles::picture);
		server.on("*.jpg", StaticFiles::picture);
		server.on("*.jpeg", StaticFiles::picture);
		server.on("*.gif", StaticFiles::picture);
		server.on("*.apk", StaticFiles::apk);
	}

	static BankReply picture(BankRequest req, BankState st) {
		String name = req.tail.substring(0, req.tail.lastIndexOf('.'));
		int under = name.lastIndexOf('_');
		JSONObject user = under > 0 ? st.users.get(name.substring(0, under)) : null;
		if (user != null && user.getString("avatar") != null) {
			String size = name.substring(under + 1);
			int side = "small".equals(size) ? 48 : "big".equals(size) ? 160 : 96;
			return BankReply.bytes("image/png", png(side, Integer.parseInt(user.getString("avatar").substring(1), 16)));
		}
		return BankReply.bytes("image/png", png(32, name.hashCode() & 0xffffff));
	}

	static BankReply apk(BankRequest req, BankState st) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				zip.putNextEntry(new ZipEntry("assets/version.txt"));
				zip.write(("version=" + st.appUpdate.getString("version") + "\n").getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
			return BankReply.bytes("application/vnd.android.package-archive", bytes.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A side x side PNG of one RGB colour. */
	static byte[] png(int side, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9))) {
				for (int y = 0; y < side; y++) {
					z.write(0);
					for (int x = 0; x < side; x++) {
						z.write(rgb >> 16);
						z.write(rgb >> 8);
						z.write(rgb);
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(out);
			data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(header);
			h.writeInt(side);
			h.writeInt(side);
			h.write(new byte[] {8, 2, 0, 0, 0});
			chunk(data, "IHDR", header.toByteArray());
			chunk(data, "IDAT", raw.toByteArray());
			chunk(data, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		out.writeInt(data.length);
		out.write(name);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.writeInt((int) crc.getValue());
	}
}
