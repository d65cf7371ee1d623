/*
 * Collects four photos for a company application (the front and back of the legal representative's
 * ID, the business license and a shop photo) and uploads them with the user's token as one
 * multipart form. Tapping an image slot records its number in position and opens the photo dialog.
 * takeSuccess later places the returned file path into the matching field and preview. The next
 * button checks that all four paths are set before sending, and on success opens the company entry
 * form and finishes the current activity.
 */
package com.belvivan.circle.company;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.circle.R;
import com.belvivan.circle.R2;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.common.base.BaseTakePhotoFragment;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.LogUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@Route(path = "/circle/materialsFragment")
public class MaterialsFragment extends BaseTakePhotoFragment {


    /**
     * Local file paths of the four photos, empty until takeSuccess fills them; release requires
     * all four before uploading.
     */
    String id_positive, id_otherside, license, mendian;

    /**
     * Slot (1 to 4) awaiting a photo; set before the dialog opens and read when the result
     * arrives, so the latest tap decides which slot is filled.
     */
    int position;

    @BindView(R2.id.iv1)
    ImageView iv1;
    @BindView(R2.id.iv2)
    ImageView iv2;
    @BindView(R2.id.iv3)
    ImageView iv3;
    @BindView(R2.id.iv4)
    ImageView iv4;
    @BindView(R2.id.tv_next)
    TextView tvNext;

    @Override
    protected boolean isNeedCompress() {
        // takeSuccess uses the compressed path whenever the result carries one, falling back to
        // the original.
        return true;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.circle_fragment_company_meterials;
    }

    @Override
    protected void initWidget(View root) {


    }

    @Override
    protected void initData() {

    }

    @OnClick({R2.id.iv1, R2.id.iv2, R2.id.iv3, R2.id.iv4, R2.id.tv_next})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv1) {
            position = 1;
            showCameraDialog();
        } else if (id == R.id.iv2) {
            position = 2;
            showCameraDialog();
        } else if (id == R.id.iv3) {
            position = 3;
            showCameraDialog();
        } else if (id == R.id.iv4) {
            position = 4;
            showCameraDialog();
        } else if (id == R.id.tv_next) {
            release();
        }
    }

    private void release() {
        // Checks run in screen order, so only the first missing photo is reported.
        if (TextUtils.isEmpty(id_positive)) {
            showMessage("请上传法人身份证正面");
            return;
        }
        if (TextUtils.isEmpty(id_otherside)) {
            showMessage("请上传法人身份证反面");
            return;
        }
        if (TextUtils.isEmpty(license)) {
            showMessage("请上传营业执照");
            return;
        }
        if (TextUtils.isEmpty(mendian)) {
            showMessage("请上传门店照片");
            return;
        }

        showLoadingDialog();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        File file1 = new File(id_positive);
        File file2 = new File(id_otherside);
        File file3 = new File(license);
        File file4 = new File(mendian);
        RequestBody requestBody1 = RequestBody.create(MediaType.parse("image/*"), file1);
        RequestBody requestBody2 = RequestBody.create(MediaType.parse("image/*"), file2);
        RequestBody requestBody3 = RequestBody.create(MediaType.parse("image/*"), file3);
        RequestBody requestBody4 = RequestBody.create(MediaType.parse("image/*"), file4);
        builder.addFormDataPart("id_positive", file1.getName(), requestBody1);
        builder.addFormDataPart("id_otherside", file2.getName(), requestBody2);
        builder.addFormDataPart("license", file3.getName(), requestBody3);
        // The shop photo is sent under the part name "shop", not under its field name.
        builder.addFormDataPart("shop", file4.getName(), requestBody4);
        // FORM makes the body multipart/form-data, the content type these file parts are sent as.
        builder.setType(MultipartBody.FORM);
        // The token comes from the user service located by its router path and travels as a plain
        // text part of the same form.
        builder.addFormDataPart("token", ((MineUserService) ARouter.getInstance().build("/user/userServiceImpl").navigation()).getToken());
        MultipartBody requestBody = builder.build();

        NetUtils.subScribe(NetUtils.getApi().companyUpLoad(requestBody),new SysModelCall<BaseModel>(mDisposable){

            @Override
            protected void onSuccess(BaseModel data) {
                    stopLoadingDialog();
                    showMessage(data.getMsg());
                    // Opens the entry form before finishing this activity, so the flow moves on
                    // from materials to company details.
                    RouterUtil.startFmc("公司入驻", "/circle/enterFragment");
                    getActivity().finish();
            }

            @Override
            protected void onFail(int error, String msg) {
                    stopLoadingDialog();
                    // Error code 2 finishes without a message; any other failure shows the
                    // server's text.
                    if (error != 2) {
                        showMessage(msg);
                    }
                }

        });
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        TImage image = result.getImage();
        LogUtil.v("是否在主线程"+(Looper.myLooper() == Looper.getMainLooper()));
        String originalPath = image.getOriginalPath();
        String compressPath = image.getCompressPath();
        LogUtil.v("===压缩路径"+compressPath);
        LogUtil.v("===实际路径"+originalPath);
        // The compressed file is used when present; e.g. an empty compressPath with originalPath
        // "/a/b.png" stores "/a/b.png".
        String localPath = TextUtils.isEmpty(compressPath) ? originalPath : compressPath;
        // Field and preview updates run on the main thread, whatever thread delivered the result.
        getActivity().runOnUiThread(()->{
            // The extension check uses originalPath even when the compressed path is the one
            // stored.
            if (isFileRight(originalPath)) {
                if (position == 1) {
                    id_positive = localPath;
                    AppImageLoader.displayImage(getActivity(), iv1, id_positive);
                } else if (position == 2) {
                    id_otherside = localPath;
                    AppImageLoader.displayImage(getActivity(), iv2, id_otherside);
                } else if (position == 3) {
                    license = localPath;
                    AppImageLoader.displayImage(getActivity(), iv3, license);
                } else if (position == 4) {
                    mendian = localPath;
                    AppImageLoader.displayImage(getActivity(), iv4, mendian);
                }

            } else {
                showMessage("请选择正确的图片格式");
            }
        });

    }

    public boolean isFileRight(String path) {
        // Case-insensitive suffix test: "IMG.JPG" and "x.jpeg" pass, "photo.gif" fails.
        return (path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".jpeg"));

    }


}
