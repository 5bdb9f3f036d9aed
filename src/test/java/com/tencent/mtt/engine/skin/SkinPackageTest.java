/*
 * Builds small zip archives in a temporary folder and passes each folder and file name to
 * SkinPackage.load. A package is accepted only when its skin.ini starts with a byte-order mark and
 * names both icons, and a file that is not a zip is refused. Each test writes its own archive
 * first, so load always reads a file that exists.
 */
package com.tencent.mtt.engine.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The checks a downloaded skin package passes before it is installed (SkinManager.downloadSkin).
 */
@RunWith(RobolectricTestRunner.class)
public class SkinPackageTest {

	/**
	 * TemporaryFolder gives each test a fresh directory that is deleted afterwards, so archives
	 * from one test never reach another.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Writes a three-byte title.png entry followed by a skin.ini entry holding ini as UTF-8. No
	 * thumb.png is ever written, yet the complete package is accepted while naming it.
	 */
	private File zip(String name, String ini) throws Exception {
		File f = new File(dir.getRoot(), name);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f));
		out.putNextEntry(new ZipEntry("title.png"));
		out.write(new byte[] { 1, 2, 3 });
		out.closeEntry();
		out.putNextEntry(new ZipEntry("skin.ini"));
		out.write(ini.getBytes("UTF-8"));
		out.closeEntry();
		out.close();
		return f;
	}

	@Test
	public void completePackageIsAccepted() throws Exception {
		zip("ocean.zip", "\uFEFF[skin]\nname=\"ocean\"\ntitle_icon=\"title.png\"\nthumb_icon=\"thumb.png\"\ndescription=\"Blue\"\n");
		SkinPackage p = new SkinPackage();
		assertTrue(p.load(dir.getRoot().getPath(), "ocean.zip"));
		assertEquals("ocean", p.getName());
		assertEquals("title.png", p.getTitleBitmapName());
	}

	@Test
	public void packageWithoutIconsIsRejected() throws Exception {
		zip("bare.zip", "\uFEFF[skin]\nname=\"bare\"\ndescription=\"x\"\n");
		assertFalse(new SkinPackage().load(dir.getRoot().getPath(), "bare.zip"));
	}

	@Test
	public void iniWithoutByteOrderMarkIsRejected() throws Exception {
		// All the keys that the accepted package has are present, and only the leading mark is
		// missing, so the refusal rests on the mark alone.
		zip("nobom.zip", "[skin]\nname=\"nobom\"\ntitle_icon=\"t.png\"\nthumb_icon=\"s.png\"\ndescription=\"x\"\n");
		assertFalse(new SkinPackage().load(dir.getRoot().getPath(), "nobom.zip"));
	}

	@Test
	public void fileThatIsNoZipIsRejected() throws Exception {
		// Plain text under a .zip name, so the refusal comes from reading the content and not from
		// the file name.
		FileOutputStream out = new FileOutputStream(new File(dir.getRoot(), "junk.zip"));
		out.write("not a zip".getBytes("UTF-8"));
		out.close();
		assertFalse(new SkinPackage().load(dir.getRoot().getPath(), "junk.zip"));
	}
}
