/*
 * Fixed groups of barcode formats held as EnumSets: the common one-dimensional codes, QR codes and
 * Data Matrix.
 */
package util.activity.qr.decoding;

import java.util.EnumSet;
import java.util.Set;

import com.google.zxing.BarcodeFormat;

/**
 * The barcode formats the scanner looks for when it is given none.
 */
final class DecodeFormatManager {

	static final Set<BarcodeFormat> ONE_D_FORMATS = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
			BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
			BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
	static final Set<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);
	static final Set<BarcodeFormat> DATA_MATRIX_FORMATS = EnumSet.of(BarcodeFormat.DATA_MATRIX);

	/**
	 * The private constructor keeps this holder of constants from being instantiated.
	 */
	private DecodeFormatManager() {
	}
}
