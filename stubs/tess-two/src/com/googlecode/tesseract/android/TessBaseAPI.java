/*
 * STAND-IN for tess-two's com.googlecode.tesseract.android.TessBaseAPI (com.rmtheis:tess-two), whose
 * native Android libraries cannot load on this JVM. It holds only the members the app calls and hands
 * the recognition to Debian's `tesseract` program (packages tesseract-ocr, tesseract-ocr-jpn): the image
 * is written as a PPM file and `tesseract <image> stdout --tessdata-dir <datapath>/tessdata -l <language>
 * --psm <mode> -c tessedit_create_hocr=1` gives the hOCR.
 */
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TessBaseAPI {

	/** Page segmentation modes, with Tesseract's numbers. */
	public static final class PageSegMode {
		public static final int PSM_AUTO_OSD = 1;
		public static final int PSM_SINGLE_BLOCK_VERT_TEXT = 5;
		public static final int PSM_SINGLE_BLOCK = 6;
		public static final int PSM_SINGLE_LINE = 7;
	}

	public interface ProgressNotifier {
		void onProgressValues(ProgressValues progressValues);
	}

	public class ProgressValues {
		private final int percent;

		public ProgressValues(int percent) {
			this.percent = percent;
		}

		public int getPercent() {
			return percent;
		}
	}

	private static final Pattern WORD_CONFIDENCE = Pattern.compile("class='ocrx_word'[^>]*x_wconf (\\d+)");

	private final ProgressNotifier progressNotifier;
	private String dataPath;
	private String language;
	private int pageSegMode = PageSegMode.PSM_SINGLE_BLOCK;
	private int imageWidth, imageHeight;
	private int[] imagePixels;
	private final ArrayList<Integer> wordConfidences = new ArrayList<Integer>();
	private Process process;

	public TessBaseAPI(ProgressNotifier progressNotifier) {
		this.progressNotifier = progressNotifier;
	}

	/** True when datapath holds tessdata/<language>.traineddata, the data tesseract reads. */
	public boolean init(String datapath, String language) {
		this.dataPath = datapath;
		this.language = language;
		return new File(new File(datapath, "tessdata"), language + ".traineddata").isFile();
	}

	public void setPageSegMode(int mode) {
		pageSegMode = mode;
	}

	/** Takes a copy of the pixels, as tess-two copies the bitmap into a Pix. */
	public void setImage(Bitmap bmp) {
		imageWidth = bmp.getWidth();
		imageHeight = bmp.getHeight();
		imagePixels = new int[imageWidth * imageHeight];
		bmp.getPixels(imagePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
	}

	/**
	 * Recognises the image and returns the hOCR of its page (the ocr_page element, as the library
	 * gives it; page is 0-based, tesseract numbers the page it reads 1). Progress goes to the
	 * notifier at the start and the end of the run.
	 */
	public String getHOCRText(int page) {
		wordConfidences.clear();
		progressNotifier.onProgressValues(new ProgressValues(0));
		File image = null;
		File errors = null;
		try {
			image = File.createTempFile("tess", ".ppm");
			errors = File.createTempFile("tess", ".err");
			writePpm(image);
			ProcessBuilder builder = new ProcessBuilder("tesseract", image.getPath(), "stdout",
					"--tessdata-dir", new File(dataPath, "tessdata").getPath(),
					"-l", language, "--psm", Integer.toString(pageSegMode),
					"-c", "tessedit_create_hocr=1");
			builder.environment().put("OMP_THREAD_LIMIT", "1");
			builder.redirectError(errors);
			process = builder.start();
			String hocr = readAll(process.getInputStream());
			int exit = process.waitFor();
			if (exit != 0) {
				throw new RuntimeException("tesseract failed (" + exit + "): "
						+ new String(Files.readAllBytes(errors.toPath()), StandardCharsets.UTF_8));
			}
			int start = hocr.indexOf("<div class='ocr_page'");
			int end = hocr.lastIndexOf("</body>");
			String pageHocr = start < 0 ? "" : hocr.substring(start, end < start ? hocr.length() : end);
			Matcher m = WORD_CONFIDENCE.matcher(pageHocr);
			while (m.find()) {
				wordConfidences.add(Integer.parseInt(m.group(1)));
			}
			progressNotifier.onProgressValues(new ProgressValues(100));
			return pageHocr;
		} catch (IOException e) {
			throw new RuntimeException("tesseract could not run", e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new RuntimeException(e);
		} finally {
			process = null;
			if (image != null) {
				image.delete();
			}
			if (errors != null) {
				errors.delete();
			}
		}
	}

	/** The mean of the recognised words' confidences (0 to 100), 0 when no word was found. */
	public int meanConfidence() {
		if (wordConfidences.isEmpty()) {
			return 0;
		}
		int sum = 0;
		for (int confidence : wordConfidences) {
			sum += confidence;
		}
		return Math.round((float) sum / wordConfidences.size());
	}

	/** Frees the image and stops a recognition still running. */
	public void end() {
		Process running = process;
		if (running != null) {
			running.destroy();
		}
		imagePixels = null;
		wordConfidences.clear();
	}

	private void writePpm(File file) throws IOException {
		OutputStream out = new BufferedOutputStream(Files.newOutputStream(file.toPath()));
		try {
			out.write(("P6\n" + imageWidth + " " + imageHeight + "\n255\n").getBytes(StandardCharsets.US_ASCII));
			for (int pixel : imagePixels) {
				out.write(pixel >> 16 & 0xff);
				out.write(pixel >> 8 & 0xff);
				out.write(pixel & 0xff);
			}
		} finally {
			out.close();
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			bytes.write(buffer, 0, n);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
}
