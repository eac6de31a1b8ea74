/*
 * Bottom popup with camera, gallery and cancel buttons that launches the chosen system activity
 * from the host Activity and turns its result into a one-item ImageBucket for the subclass's
 * selectedPics. Camera and crop output go to new files exposed to other apps as FileProvider uris
 * with explicit grants. The flow is camera or gallery, then the system crop activity when crop is
 * set, then onSelected; a cancelled step just stops. The output files are kept in fields, so
 * results must be forwarded to the same popup instance that started them.
 */
package com.privatia.magicbaby.widget.picSelected;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.animation.Animation;

import com.privatia.magicbaby.R;
import com.privatia.magicbaby.constants.AppGlobal;
import com.privatia.magicbaby.utils.ProviderUtil;
import com.privatia.magicbaby.utils.ToastUtil;

import java.io.File;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 选择图片弹窗：拍照或从相册选择，crop为true时先经系统裁剪，结果交给selectedPics(ImageBucket)。
 * 所在Activity需把onActivityResult和onRequestPermissionsResult转给它。
 */
public abstract class SelectPicPopupWindow extends BasePopupWindow implements View.OnClickListener {

    /**
     * Request codes that tell apart the camera, gallery, crop and permission flows in the
     * forwarded callbacks; they must not clash with the host's own codes.
     */
    private static final int REQUEST_CAMERA = 0x3101;
    private static final int REQUEST_GALLERY = 0x3102;
    private static final int REQUEST_CROP = 0x3103;
    private static final int REQUEST_CAMERA_PERMISSION = 0x3104;

    /**
     * 裁剪输出的边长(px)
     */
    private static final int CROP_SIZE = 300;

    private final Activity mActivity;

    private final boolean mCrop;

    /**
     * 拍照、裁剪输出的文件
     */
    private File mCameraFile, mCropFile;

    /**
     * @param count 最多选择的张数；拍照和系统相册每次都只取一张
     * @param crop  是否先裁剪
     */
    public SelectPicPopupWindow(Activity context, int count, boolean crop) {
        super(context);
        mActivity = context;
        mCrop = crop;
        findViewById(R.id.select_pic_camera_btn).setOnClickListener(this);
        findViewById(R.id.select_pic_gallery_btn).setOnClickListener(this);
        // Cancel needs no action beyond the dismiss in onClick and falls to the default branch.
        findViewById(R.id.select_pic_cancel_btn).setOnClickListener(this);
    }

    /**
     * 选好的图片
     */
    public abstract void selectedPics(ImageBucket mImageBucket);

    @Override
    public void onClick(View v) {
        // Dismissed first for every button, including cancel.
        dismiss();
        switch (v.getId()) {
            case R.id.select_pic_camera_btn:
                // 声明了相机权限，未授权时拍照会被拒绝，先申请
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                }
                break;
            case R.id.select_pic_gallery_btn:
                mActivity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
                break;
            default:
                break;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty grantResults means the request was interrupted and is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtil.showShortToast(mActivity, R.string.string_pic_cameraDenied);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results end the flow without calling selectedPics.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (mCrop) {
                    crop(getUriForFile(mCameraFile));
                } else {
                    onSelected(Uri.fromFile(mCameraFile));
                }
                break;
            case REQUEST_GALLERY:
                if (mCrop) {
                    // The gallery uri belongs to another app; crop passes read access on with
                    // FLAG_GRANT_READ_URI_PERMISSION.
                    crop(data.getData());
                } else {
                    onSelected(data.getData());
                }
                break;
            case REQUEST_CROP:
                // mCropFile was set in crop() just before the crop activity started.
                onSelected(Uri.fromFile(mCropFile));
                break;
            default:
                break;
        }
    }

    private void openCamera() {
        // A new timestamped file per shot, remembered in mCameraFile for onActivityResult.
        mCameraFile = newPicFile("camera_");
        Uri output = getUriForFile(mCameraFile);
        // EXTRA_OUTPUT makes the camera write the full image into that file instead of returning
        // image data in the result.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
        // grantUri doubles as the check that a camera app exists.
        if (grantUri(intent, output)) {
            mActivity.startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            ToastUtil.showShortToast(mActivity, R.string.string_pic_noCamera);
        }
    }

    /**
     * 系统裁剪成正方形；没有裁剪应用时直接用原图
     */
    private void crop(Uri source) {
        // A new output file per crop, remembered in mCropFile for the REQUEST_CROP result.
        mCropFile = newPicFile("crop_");
        Uri output = getUriForFile(mCropFile);
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra("crop", "true")
                .putExtra("aspectX", 1)
                .putExtra("aspectY", 1)
                .putExtra("outputX", CROP_SIZE)
                .putExtra("outputY", CROP_SIZE)
                .putExtra("return-data", false)
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                .putExtra(MediaStore.EXTRA_OUTPUT, output);
        if (grantUri(intent, output)) {
            mActivity.startActivityForResult(intent, REQUEST_CROP);
        } else {
            onSelected(source);
        }
    }

    private void onSelected(Uri uri) {
        ImageBucket imageBucket = new ImageBucket();
        imageBucket.getImageList().add(uri.toString());
        selectedPics(imageBucket);
    }

    /**
     * 图片文件放在AppGlobal.externalFileDir下，没有时放在缓存目录
     */
    private File newPicFile(String prefix) {
        // Falls back to the app's cache directory when the external path is null.
        File dir = AppGlobal.externalFileDir != null ? new File(AppGlobal.externalFileDir) : mActivity.getCacheDir();
        dir.mkdirs();
        // Millisecond timestamp keeps names distinct; the prefix separates camera files from crop
        // files.
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    private Uri getUriForFile(File file) {
        // The authority must match a FileProvider declared for the app, otherwise getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(mActivity, ProviderUtil.getFileProviderName(mActivity), file);
    }

    /**
     * 把自己FileProvider的uri读写权限授予能处理intent的应用，返回有没有这样的应用
     */
    private boolean grantUri(Intent intent, Uri uri) {
        // MATCH_DEFAULT_ONLY lists the activities an implicit startActivityForResult could resolve
        // to.
        List<ResolveInfo> infos = mActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : infos) {
            // Granted to each candidate because the user may pick any of them; write access lets
            // it store its output in the file.
            mActivity.grantUriPermission(info.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return !infos.isEmpty();
    }

    @Override
    protected Animation initShowAnimation() {
        // Vertical slide from 1.0 to 0.0 over 300; the exit animation runs the reverse.
        return getTranslateVerticalAnimation(1.0f, 0.0f, 300);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0.0f, 1.0f, 300);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.layout_select_pic_popup);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }
}
