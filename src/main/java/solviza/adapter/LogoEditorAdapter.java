/*
 * Adapter for editing a person's logo images: two fixed cells at positions 0 and 1, followed by
 * one cell per entry of a PersonLogoList. The instance initializer creates that list, listens to
 * it and refreshes it, so each new adapter starts a load, and recyle later unhooks and releases
 * it. Tapping position 0 opens the image picker. Tapping position 1 flips editMode, which shows a
 * delete button on each image. addImage shows a loading dialog and calls the add-logo API with the
 * chosen image id.
 */
package solviza.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import solviza.activity.RectangleImageActivity;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.PersonLogoList;
import solviza.view.ImageDownloadView;
import solviza.view.LoadingDialog;

import util.misc.JsonUtils;

public class LogoEditorAdapter extends BaseAdapter implements
        OnItemClickListener, DataListener {

    /**
     * Launches RectangleImageActivity from the Activity that hosts the tapped list.
     */
    void openImagePicker(Activity activity) {
        RectangleImageActivity.launch(activity, false);
    }

    /**
     * The two fixed cells are inflated once and then reused, so getView returns the same View
     * objects on every call.
     */
    private View addImageCell;
    private View editToggleCell;
    /**
     * When true, image cells show their delete buttons; only a tap on position 1 changes it.
     */
    private boolean editMode;

    PersonLogoList logoList;

    {
        // Runs before any constructor body: it creates the list through the shared data factory,
        // registers for its events and starts a refresh keyed by this adapter's hash code.
        logoList = (PersonLogoList) Common.GetSingletonsInstance().mDataFactory
                .CreateData(PersonLogoList.class, null);
        logoList.AddListener(this);
        logoList.Refresh(hashCode());
    }

    public void addImage(final Context context, final Object info) {
        final LoadingDialog dialog = LoadingDialog.createLoadingDialog(context);
        dialog.setLoadingText("正在上传头像...");
        dialog.show();

        // A missing image_id becomes an empty string in the query; the dialog and info are handed
        // to UploadLogoCallback together with this adapter.
        String image_id = JsonUtils.getString(info, "image_id", "");
        String path = "/logo/add.json?image_id=" + image_id + "&auth_token=";
        Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(path, new UploadLogoCallback(this, dialog, info), null, 0);
    }

    @Override
    public void DataEvent(Data data, int operation, int op, String key,
                          Object[] cookie) {
        // Only operation-1 events redraw the grid.
        if (operation == 1) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Two fixed cells plus one per logo, so 3 logos give 5 positions.
        int count = logoList.mList.length + 2;
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Position 0 always returns the cached add-image cell and ignores convertView.
        if (position == 0) {
            if (addImageCell == null) {
                addImageCell = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.logo_head, null);
                ImageView titleView1 = (ImageView) addImageCell
                        .findViewById(R.id.textView1);
                titleView1.setBackgroundResource(R.drawable.mylogo_icon_camera);
            }
            view = addImageCell;
        } else if (position == 1) {
            if (editToggleCell == null) {
                editToggleCell = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.logo_head, null);
                ImageView titleView = (ImageView) editToggleCell
                        .findViewById(R.id.textView);
                ImageView titleView1 = (ImageView) editToggleCell
                        .findViewById(R.id.textView1);
                titleView.setBackgroundResource(R.drawable.mylogo_icon_edit);
                titleView1.setBackgroundResource(R.drawable.common_icon_ok_green);
            }
            view = editToggleCell;
        } else {
            // A recycled fixed cell is not reused as an image cell, since its tag holds no
            // LogoViewHolder.
            if (view == addImageCell || view == editToggleCell) {
                view = null;
            }
            // Image positions start at 2, so position 2 shows mList[0].
            Object image = logoList.mList[position - 2];
            LogoViewHolder holder;
            if (view == null) {
                holder = new LogoViewHolder(this);
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.logo_item, null);
                holder.downloadView = (ImageDownloadView) view
                        .findViewById(R.id.logoItemHeader);
                holder.imageView = (ImageView) view
                        .findViewById(R.id.deleteLogo);
                view.setTag(holder);
            } else {
                holder = (LogoViewHolder) view.getTag();
            }
            if (editMode) {
                holder.imageView.setVisibility(View.VISIBLE);
                // Each bind attaches a new listener holding the current image and position, so a
                // recycled view deletes the item it now shows.
                holder.imageView.setOnClickListener(new DeleteClickListener(
                        this, image, position));
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
            String url = JsonUtils.getString(image, "url", null);
            holder.downloadView.setImageUrl(url,
                    2);
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (position == 0) {
            openImagePicker((Activity) parent.getContext());
        } else if (position == 1) {
            // Swaps which icon of the edit cell is visible and redraws, so the image cells pick up
            // the new editMode.
            ImageView titleView = (ImageView) editToggleCell
                    .findViewById(R.id.textView);
            ImageView titleView1 = (ImageView) editToggleCell
                    .findViewById(R.id.textView1);
            if (!editMode) {
                titleView.setVisibility(View.GONE);
                titleView1.setVisibility(View.VISIBLE);
                editMode = true;
                notifyDataSetChanged();
            } else {
                titleView1.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                editMode = false;
                notifyDataSetChanged();
            }
        }
    }

    public void recyle() {
        // After this, logoList is null, so the adapter must not be counted or drawn again.
        logoList.RemoveListener(this);
        logoList.release();
        logoList = null;
    }

}
