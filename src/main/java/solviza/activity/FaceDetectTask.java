/*
 * Worker that runs the platform face detector over the activity's cropped bitmap and reports
 * through uploadHandler: 2 when at least one face is found, 1 when none is found or detection
 * throws.
 */
package solviza.activity;

import android.media.FaceDetector;

class FaceDetectTask implements Runnable {
	final RectangleFaceActivty activity;
	FaceDetectTask(RectangleFaceActivty a){
		activity=a;
	}
	
	public void run() {
		// Only whether the count is zero matters, so the cap of five just bounds the result array.
		int MAX_FACES = 5; //最大检测数
		android.media.FaceDetector.Face[] faces = new  android.media.FaceDetector.Face[MAX_FACES];
		try{
			// findFaces only accepts RGB_565 bitmaps; any exception, including that rejection, is
			// turned into message 1 by the catch.
			FaceDetector finder=new FaceDetector(activity.croppedBitmap.getWidth(),
					activity.croppedBitmap.getHeight(),MAX_FACES) ;
			int countFaces=finder.findFaces(activity.croppedBitmap,faces);
			// 开始在人脸数组faces中检测人脸，返回实际检测到的人脸数量
		
			if (countFaces == 0) {
				activity.uploadHandler.sendEmptyMessage(1);
				return;
			} else {
			
				activity.uploadHandler.sendEmptyMessage(2);
				return;
			}
		}catch(Exception ex){
			activity.uploadHandler.sendEmptyMessage(1);
		}
	}
}
