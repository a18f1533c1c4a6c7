/*
 * Task callback for one image upload from UploadExpressPhotoActivity. It shows the loading dialog
 * when the task starts. When the task finishes it closes the dialog, appends the task's result
 * data to the activity's "images" JSON array and redraws the photo strip.
 */
package solviza.activity.commodity;

import solviza.view.LoadingDialog;

import util.misc.ImageUploadTask;
import util.misc.JsonUtils;
import util.task.TaskItem;
import util.task.TaskItemListener;

class UploadTaskListener implements TaskItemListener {
    final LoadingDialog dialog;
    final UploadExpressPhotoActivity activity;

    UploadTaskListener(UploadExpressPhotoActivity paramUploadExpressPhotoActivity, LoadingDialog paramLoadingDialog) {
        activity = paramUploadExpressPhotoActivity;
        dialog = paramLoadingDialog;
    }

    public void TaskDidFinished(TaskItem item) {
        // The dialog is dismissed before the result is read, so it closes whatever the task
        // returned.
        dialog.dismiss();
        ImageUploadTask task = (ImageUploadTask) item;
        Object object = activity.contentMap.get("images");
        // The images array is created on the first finished upload and stored in contentMap, so
        // submit and onAddImageClick see the same array.
        if (object == null) {
            object = JsonUtils.New(true);
            activity.contentMap.put("images", object);
        }
        JsonUtils.add(task.getData(), object);
        // Redrawing after the append makes the new image appear and counts it toward the 15-image
        // limit.
        activity.refreshImageList();
    }

    public void TaskWillStart(TaskItem paramTaskItem) {
        dialog.show();
    }
}
