/*
 * Screen for composing a post with a category, a name, body text and up to nine photos, which are
 * then sent as one multipart POST. Photos arrive from the photo wall, either as an activity result
 * or through onNewIntent, or from the camera. Each one goes through receiveImage, which saves it
 * as a PNG in the image cache and inserts a tagged thumbnail before the add tile, so the add tile
 * always stays the last child of flow_layout. createFindWithImage later reads those tags back to
 * attach the cached files. loading and loadingFinish bracket the request and toggle the submit
 * button and the progress indicator.
 */
package cn.com.vallavex.yooso.ui.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.AdapterCreateFindCategoryPop;
import cn.com.vallavex.yooso.config.AppConfig;
import cn.com.vallavex.yooso.config.FileTools;
import cn.com.vallavex.yooso.data.AppData;
import cn.com.vallavex.yooso.model.BaseResponse;
import cn.com.vallavex.yooso.model.UserInfo;
import cn.com.vallavex.yooso.ui.common.BaseActivity;
import cn.com.vallavex.yooso.ui.image.PhotoWallActivity;
import cn.com.vallavex.yooso.ui.image.utils.ScreenUtils;
import cn.com.vallavex.yooso.util.MediaTools;
import cn.com.vallavex.yooso.util.ParamUtil;
import cn.com.vallavex.yooso.util.PictureUtil;
import cn.com.vallavex.yooso.util.UserUtil;
import cn.com.vallavex.yooso.util.ViewUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.extend.request.UploadRequest;
import com.melsalia.flowlayout.FlowLayout;
import com.m.base.network.MNetWork;
import com.m.base.util.ToastUtil;
import com.m.base.util.Util;
import com.m.uikit.popup.MActionButton;
import com.m.uikit.popup.MActionSheet;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CreateFindActivity extends BaseActivity
{


    /**
     * These are assigned by the generated injector, not by code in this class, so they are
     * non-null only once injection has run.
     */
    @InjectView(R.id.ll_category)  LinearLayout ll_category;
    @InjectView(R.id.ll_container)   LinearLayout ll_container;
    @InjectView(R.id.tv_category)  TextView tv_category;
    @InjectView(R.id.et_name)  EditText et_name;
    @InjectView(R.id.et_content)   EditText et_content;
    @InjectView(R.id.flow_layout)  FlowLayout flow_layout;

    /**
     * submit is hidden while a request is in flight so the post cannot be sent twice. iv_add is
     * the add-photo tile that every count in this class treats as the last child of flow_layout.
     */
    TextView submit;
    ImageView iv_add;

    /**
     * view and lv_category are inflated only once and reused, while popupWindow is replaced on
     * every call to showWindow.
     */
    private ListView lv_category;
    private View view;
    private PopupWindow popupWindow;


    public static final int LOADING = 1;
    public static final int LOADING_FINISH = 2;

    /**
     * The handler is built with the thread that constructs the activity, and it shows or hides
     * pb_loading according to msg.what. loading and loadingFinish post LOADING and LOADING_FINISH
     * to it.
     */
    Handler handler = new Handler()
    {
        @Override
        public void dispatchMessage(Message msg)
        {
            super.dispatchMessage(msg);

            switch (msg.what)
            {
                case LOADING:

                    pb_loading.setVisibility(View.VISIBLE);
                    break;

                case LOADING_FINISH:

                    pb_loading.setVisibility(View.GONE);
                    break;


            }
        }
    };


    /**
     * Only STATE_SUBMIT is sent, as the state field of the create request.
     */
    public static final String STATE_SAVE = "1";
    public static final String STATE_SUBMIT = "2";

    public static final String KEY_IMG_PATH = "img_path";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_create_find);


        isFragment = false;

        ScreenUtils.initScreen(this);

        initView();
    }

    private void initView()
    {
        submit = ViewUtil.createTextView("发送", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                createFindWithImage();

            }
        });

        addToolbarLeft(ViewUtil.createImageView(R.drawable.ic_back, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        }));

        addToolbarRight(submit);

        // The activity itself is the listener, so taps arrive in onClick below and are told apart
        // by view id.
        ll_category.setOnClickListener(this);

        iv_add = ViewUtil.createImageViewNewFind(R.drawable.ic_add, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The add tile counts as a child, so 10 children means nine photos. The tenth
                // press is refused before any picker opens.
                if (flow_layout.getChildCount() >= 10)
                {
                    ToastUtil.makeText("图片数量达到限制!");

                    return;
                }
                showActionSheetSelectPhoto();
            }
        });
        // Added first, so it begins as the only child; receiveImage inserts every photo before it.
        flow_layout.addView(iv_add);
    }


    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.ll_category: //分类

                showWindow(ll_container);


                break;
        }
    }


    private void showWindow(View parent)
    {
        // The content view is inflated only on the first call, because popupWindow is still null
        // at that point.
        if (popupWindow == null)
        {

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.create_find_category_list, null);
            lv_category = (ListView) view.findViewById(R.id.lv_category);
        }

        // The adapter is rebuilt from AppData.categories on each show. A tap copies the category
        // at that position into tv_category and closes the current popup.
        AdapterCreateFindCategoryPop adapter = new AdapterCreateFindCategoryPop(AppData.categories);
        lv_category.setAdapter(adapter);
        lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {

                tv_category.setText(AppData.categories[position]);
                if (popupWindow != null)
                {
                    popupWindow.dismiss();
                }

            }
        });


        // A new popup is created on every call, as wide as the display and 160 dp tall, around the
        // reused content view.
        popupWindow = new PopupWindow(view,
                Util.getDisplayWidth(this), Util.dipToPx(this, 160));


        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);


        // An empty background drawable is set so that a touch outside the popup dismisses it,
        // which PopupWindow needs on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE); // 获取窗口服务
        int width = manager.getDefaultDisplay().getWidth(); // 获取屏幕的宽度
        int xoff = width / 2 - popupWindow.getWidth() / 2; // 计算偏移量

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
            }
        });


        // The popup's top-left corner is placed at the anchor's bottom-left corner. For example,
        // an anchor at x=0, y=300 with height 120 puts the list at (0, 420).
        int[] location = new int[2];
        parent.getLocationOnScreen(location);


        // show the list directly below the anchor view
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] + parent.getHeight());
    }


    /**
     * This list collects every cached file attached to a request. It is emptied of files only
     * after a successful post, so a retry after a failure appends the same files again.
     */
    List<File> allUploadFiles = new ArrayList<>();

    private void deleteUnUsedImg()
    {
        // The exists check makes repeated entries harmless, because a file that was already
        // deleted is skipped.
        for (File f : allUploadFiles)
        {
            if (f.exists())
            {
                f.delete();
            }
        }
    }


    private void createFindWithImage()
    {

        // Both fields are trimmed, so input made only of spaces counts as empty and stops the
        // submit with a toast.
        String name = et_name.getText().toString().trim();
        String content = et_content.getText().toString().trim();

        if (name.isEmpty())
        {
            ToastUtil.makeText("请输入信息主题或简介!");
            return;
        }

        if (content.isEmpty())
        {
            ToastUtil.makeText("请输入详细内容!");
            return;
        }

        // The text fields travel as string parts of the multipart body, alongside the user id and
        // access token of the current user.
        UserInfo userInfo = UserUtil.getUserInfo();
        Map param = new HashMap<>();
        param.put("userId", userInfo.getUserId());
        param.put("name", name);
        param.put("content", content);
        param.put("state", STATE_SUBMIT);
        param.put("accessToken", userInfo.getAccessToken());

        ParamUtil.convertToString(param);


        // The submit button is hidden before sending, and only loadingFinish brings it back, on
        // failure.
        loading();

        UploadRequest request = new UploadRequest(Request.Method.POST, AppConfig.BASE_URL + "createDiscovery.action",

                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        BaseResponse baseResponse = BaseResponse.fromJson(BaseResponse.class, response);

                        // On success the cached PNGs that were just uploaded are deleted and the
                        // screen closes. A service-level failure shows the server message and
                        // re-enables submit, keeping the photos.
                        if (baseResponse.isServiceSuccess())
                        {
                            deleteUnUsedImg(); //删除无用的图片

                            finish();
                        }
                        else
                        {
                            ToastUtil.makeText(baseResponse.getMessage());
                            loadingFinish();
                        }
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // A transport failure restores the submit button and shows a generic network error
                // toast.
                loadingFinish();
                ToastUtil.makeText(Util.getResString(R.string.msg_network_error));
            }
        });
        request.addStringUpload(param);

        // The last child is the add tile, so it is excluded. For example, three photos plus the
        // tile gives 4 children, count = 3, and children 0 to 2 are attached.
        int count = flow_layout.getChildCount() - 1;

        if (count > 0)
        {
            //有图片
            for (int i = 0; i < count; i++)
            {
                View childView = flow_layout.getChildAt(i);
                // The tag holds only the file name written by receiveImage, so the cache directory
                // is prepended to rebuild the full path.
                String imgPath = childView.getTag(R.id.tag_img_path).toString();
                File uploadFile = new File(AppConfig.IMAGE_SD_CACHE_PATH + imgPath);
                request.addFileUpload("imgList", uploadFile);

                // Each file is recorded so that deleteUnUsedImg can remove it after a successful
                // post.
                allUploadFiles.add(uploadFile);
            }
        }

        MNetWork.getInstance().start(request, -1);
    }


    private void showActionSheetSelectPhoto()
    {

        MActionSheet.show(mContext, Util.getResString(R.string.Choose_photos), Arrays.asList(
                new MActionButton(Util.getResString(R.string.Photo_Library))
                {
                    @Override
                    public void onClick()
                    {

                        Intent intent = new Intent(mContext, PhotoWallActivity.class);
                        startActivityForResult(intent, 200);

                    }
                },
                new MActionButton(Util.getResString(R.string.Take_Photo))
                {
                    @Override
                    public void onClick()
                    {

                        MediaTools.chooseCamera((Activity) mContext);
                    }
                }
        ));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Cancelled results are ignored entirely, whatever the request code.
        if (resultCode != Activity.RESULT_CANCELED)
        {

            // Request 200 is the photo wall started from the action sheet. It answers with result
            // code 1 and a list of paths under "paths".
            if (requestCode == 200 && resultCode == 1)
            {

                ArrayList<String> all_path = data.getStringArrayListExtra("paths");

                if (all_path == null || all_path.size() == 0)
                {
                    return;
                }

                System.out.println("flow_layout.getChildCount() -> " + flow_layout.getChildCount());
                System.out.println("all_path.length -> " + all_path.size());

                // The whole batch is rejected if it does not fit. For example, 6 children (five
                // photos plus the tile) with 5 new paths gives 11, which is over 10, so none are
                // added. With 4 new paths the total is 10, allowed, which makes nine photos.
                if (flow_layout.getChildCount() + all_path.size() > 10)
                {
                    ToastUtil.makeText("图片数量达到限制!");
                }
                else
                {
                    for (String onePath : all_path)
                    {
                        Bitmap bitmap = PictureUtil.getSmallBitmap(onePath);
                        receiveImage(bitmap);

                    }
                }
            }
            else
            {
                // Any other non-cancelled result is decoded by MediaTools.getBitmap using its
                // request code. A null bitmap is dropped by receiveImage.
                Bitmap bitmap = MediaTools.getBitmap(this, requestCode, data);
                System.out.println("bitmap -> " + bitmap);

                receiveImage(bitmap);
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Paths can also be delivered by a new intent carrying code 100. That intent goes through
        // the same batch limit and loading steps as the activity result.
        int intExtra = intent.getIntExtra("code", -1);
        if (intExtra == 100)
        {

            ArrayList<String> all_path = intent.getStringArrayListExtra("paths");

            if (all_path == null || all_path.size() == 0)
            {
                return;
            }

            System.out.println("flow_layout.getChildCount() -> " + flow_layout.getChildCount());
            System.out.println("all_path.length -> " + all_path.size());

            if (flow_layout.getChildCount() + all_path.size() > 10)
            {
                ToastUtil.makeText("图片数量达到限制!");
            }
            else
            {
                for (String onePath : all_path)
                {
                    Bitmap bitmap = PictureUtil.getSmallBitmap(onePath);
                    receiveImage(bitmap);

                }
            }
        }
    }

    public void onActivityResult_old(int requestCode, int resultCode, Intent data)
    {

        if (resultCode != Activity.RESULT_CANCELED)
        {

            if (requestCode == 200 && resultCode == Activity.RESULT_OK)
            {

                String[] all_path = data.getStringArrayExtra("all_path");

                if (all_path == null || all_path.length == 0)
                {
                    return;
                }

                System.out.println("flow_layout.getChildCount() -> " + flow_layout.getChildCount());
                System.out.println("all_path.length -> " + all_path.length);

                if (flow_layout.getChildCount() + all_path.length > 10)
                {
                    ToastUtil.makeText("图片数量达到限制!");
                }
                else
                {
                    for (String onePath : all_path)
                    {
                        Bitmap bitmap = PictureUtil.getSmallBitmap(onePath);
                        receiveImage(bitmap);

                    }
                }
            }
            else
            {
                Bitmap bitmap = MediaTools.getBitmap(this, requestCode, data);
                System.out.println("bitmap -> " + bitmap);

                receiveImage(bitmap);
            }
        }
    }

    private void receiveImage(Bitmap bitmap)
    {
        // A picture that cannot be decoded adds neither a file nor a thumbnail.
        if (bitmap == null)
        {
            return; // an unreadable picture adds nothing
        }
        // A random UUID gives each saved PNG its own file name, so picking the same picture twice
        // yields two separate cached files.
        String fileName = UUID.randomUUID().toString() + ".png";
        FileTools.writeBitmap(AppConfig.IMAGE_SD_CACHE_PATH, fileName, bitmap);

        ImageView imageView = ViewUtil.createImageViewNewFind(0, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showActionSheetDeletePhoto((ImageView) v);
            }
        });
        imageView.setImageBitmap(bitmap);
        // Only the bare file name is stored in the tag. Upload and delete both prepend
        // IMAGE_SD_CACHE_PATH to it.
        imageView.setTag(R.id.tag_img_path, fileName);

        // Inserting at childCount - 1 places the photo just before the add tile, keeping the tile
        // last.
        flow_layout.addView(imageView, flow_layout.getChildCount() - 1);
    }


    private void showActionSheetDeletePhoto(final ImageView imageView)
    {

        MActionSheet.show(mContext, "删除图片", Arrays.asList(
                new MActionButton("删除", true)
                {
                    @Override
                    public void onClick()
                    {


                        // The cached PNG is removed together with its thumbnail, so a deleted
                        // photo is neither uploaded nor left on storage.
                        String imgPath = imageView.getTag(R.id.tag_img_path).toString();
                        File uploadFile = new File(AppConfig.IMAGE_SD_CACHE_PATH + imgPath);
                        if (uploadFile.exists())
                        {
                            uploadFile.delete();
                        }

                        flow_layout.removeView(imageView);

                    }
                }
        ));
    }


    private void loading()
    {
        // Hiding submit and posting LOADING together keep the button and the progress indicator in
        // step.
        submit.setVisibility(View.GONE);
        handler.sendEmptyMessage(LOADING);
    }

    private void loadingFinish()
    {
        // Submit is shown again so the user can retry after a failed request.
        submit.setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(LOADING_FINISH);
    }
}
