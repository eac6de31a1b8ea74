/*
 * Shows one product's detail screen, with a header image, name, price, a buy or membership button
 * and a tag grid of chapters, and opens a video or audio player for a tapped chapter. onCreate
 * binds the views, sets up the toolbar, the pull-to-refresh and the chapter adapter, then reads
 * the product id from the launching intent and starts a load. Each load runs getProductData, then
 * setProductData on the reply. setProductData fills the header, decides getAction and requests
 * chapters through getChapterDatas, whose reply refills the subsetProducts list the adapter draws
 * from. Tapping a locked chapter or the button runs onViewClicked, which either pays or opens the
 * member screen, and a successful payment or an OK member result reloads everything.
 */
package com.privatia.magicbaby.ui.activity.products;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.privatia.magicbaby.R;
import com.privatia.magicbaby.constants.AppGlobal;
import com.privatia.magicbaby.constants.AppStatus;
import com.privatia.magicbaby.controller.ControllerEventsTag;
import com.privatia.magicbaby.controller.eventMsg.LogoutMsg;
import com.privatia.magicbaby.dao.RequestCallBack;
import com.privatia.magicbaby.dao.product.ProductDao;
import com.privatia.magicbaby.entity.products.ChapterBean;
import com.privatia.magicbaby.entity.products.ChapterResponse;
import com.privatia.magicbaby.entity.products.ProductBean;
import com.privatia.magicbaby.entity.products.ProductResponse;
import com.privatia.magicbaby.entity.user.PersonalInfoBean;
import com.privatia.magicbaby.ui.activity.user.MyMemberActivity;
import com.privatia.magicbaby.ui.base.BaseActivity;
import com.privatia.magicbaby.utils.CodeString;
import com.privatia.magicbaby.utils.SharedPreferencesHelper;
import com.privatia.magicbaby.utils.ToastUtil;
import com.privatia.magicbaby.utils.db.ProductDaoHelper;
import com.privatia.magicbaby.utils.pay.PayHelper;
import com.privatia.magicbaby.utils.pay.PayResultListener;
import com.privatia.magicbaby.utils.pay.PayType;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ProductListActivity extends BaseActivity {

    @BindView(R.id.partner_image_view)
    ImageView partnerImageView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.product_name_txt)
    TextView productNameTxt;
    @BindView(R.id.product_price_txt)
    TextView productPriceTxt;
    @BindView(R.id.product_get_txt)
    Button productGetTxt;
    @BindView(R.id.product_iconType_img)
    ImageView productIconTypeImg;
    @BindView(R.id.product_flowlayout)
    TagFlowLayout productFlowlayout;
    @BindView(R.id.pull_refresh_scrollview)
    SwipeRefreshLayout pullRefreshScrollview;

    /**
     * Reads subsetProducts by reference, so refilling that list and calling notifyDataChanged
     * redraws the grid without a new adapter.
     */
    private TagAdapter<ChapterBean> chaptersTagAdapter;
    private List<ChapterBean> subsetProducts;//目录列表
    private int productType;//产品类型（0：视频课程；1：音频课程）
    /**
     * -1 means no action, 0 pays for the product and 1 opens the member screen; onViewClicked
     * branches on it.
     */
    private int getAction;//获取方法
    private int productId;//产品Id
    /**
     * Refreshed from the stored user info on every getProductData call, and reused for image URLs,
     * chapter playback and payment.
     */
    private String mToken;
    private String thumbUrl;//产品图片地址

    /**
     * Request code for the member screen, matched in onActivityResult to decide whether to reload.
     */
    public static final int START_MYMEMBER_TAG=10001;//跳转会员界面

    /**
     * The -1 defaults mark that nothing is loaded yet, so onViewClicked does nothing and no player
     * class is chosen until setProductData runs.
     */
    public ProductListActivity() {
        productType = -1;
        getAction = -1;
        productId = -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productlist);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });
        collapsingToolbar.setTitle(getResources().getString(R.string.app_name));
        pullRefreshScrollview.setColorSchemeResources(R.color.colorPrimary);
        // A manual pull always refetches from the server by passing null.
        pullRefreshScrollview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //获取产品详情
                getProductData(null);
            }
        });
        subsetProducts = new ArrayList<>();
        chaptersTagAdapter = new TagAdapter<ChapterBean>(subsetProducts) {
            @Override
            public View getView(FlowLayout parent, int position, ChapterBean chapterBean) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.activity_productlist_item, parent, false);
                tv.setText(chapterBean.getName());
                // Only free == 0 counts as open; any other value gets the lock icon and is treated
                // as locked when tapped.
                if (chapterBean.getFree()==0) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_product_lock), null);
                }
                return tv;
            }
        };
        productFlowlayout.setAdapter(chaptersTagAdapter);
        productFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A locked chapter behaves like the buy/subscribe button.
                if (subsetProducts.get(position).getFree()!=0) {
                    //未购买 执行购买操作
                    onViewClicked();
                } else {
                    // Example: chapters [A open, B locked, C open] and a tap on C at position 2
                    // give canOpenChapters [A, C] and newPosition 1, because the player only
                    // receives the open chapters.
                    int newPosition=0;
                    //点击的目录ID
                    int cId=subsetProducts.get(position).getId();
                    List<ChapterBean> canOpenChapters = new ArrayList<>();
                    for (ChapterBean item : subsetProducts) {
                        if (item.getFree()==0) {
                            canOpenChapters.add(item);
                        }
                    }
                    if (canOpenChapters.isEmpty()) {
                        ToastUtil.showShortToast(ProductListActivity.this, "无可看的选集!");
                    } else {
                        for (int i=0;i<canOpenChapters.size();i++) {
                            if (canOpenChapters.get(i).getId()==cId) {
                                newPosition=i;
                            }
                        }
                        Intent intent=new Intent();
                        intent.putExtra("thumbUrl", CodeString.getFormatPicUrl(thumbUrl,mToken));
                        intent.putExtra("token",mToken);
                        intent.putExtra("playIndex",newPosition);
                        // canOpenChapters is an ArrayList, so the cast to Serializable succeeds.
                        intent.putExtra("playDatas", (Serializable) canOpenChapters);
                        //跳转到具体的播放界面
                        if (productType==0) {
                            intent.setClass(ProductListActivity.this,VideoPlayActivity.class);
                        } else if (productType==1) {
                            intent.setClass(ProductListActivity.this,AudioPlayActivity.class);
                        }
                        // Skips the launch while productType is still -1, since no player class
                        // has been set on the intent then.
                        if (productType==0 || productType==1) {
                            // The product from the launching intent is stamped with the watch time
                            // and the tapped index in the full chapter list (not newPosition),
                            // then passed to the player and saved locally.
                            ProductBean productBean = (ProductBean) getIntent().getSerializableExtra("intent_product_tag");
                            productBean.setWatchTime(new Date().getTime());
                            productBean.setWatchPosition(position);//记录点击的位置
                            intent.putExtra("intent_product_tag", productBean);//音频播放页按watchPosition定位章节
                            startActivity(intent);
                            //保存数据
                            ProductDaoHelper.getmInstance().insertOrReplaceData(productBean);
                        }
                    }
                }
                return true;
            }
        });
    }

    private void initData() {
        // The product id is read once here and narrowed to int; every later reload uses this id.
        ProductBean bean = (ProductBean) getIntent().getSerializableExtra("intent_product_tag");
        productId= (int) bean.getId();
        //获取产品详情
        getProductData(null);
    }

    private void getProductData(ProductBean mData) {
        //获取用户基本信息
        final PersonalInfoBean userBean = SharedPreferencesHelper.getInstance(this).getUserInfo();
        // Without a logged-in user or token, a logout event is posted and no request is made.
        if (userBean==null || TextUtils.isEmpty(userBean.getToken())) {
            EventBus.getDefault().post(new LogoutMsg(ControllerEventsTag.EVENTBUS_LOGOUT_YYPE));
            return;
        }
        mToken=userBean.getToken();
        // Every call in this class passes null, so a fresh product is always requested; a non-null
        // bean would be shown directly.
        if (mData==null) {
            Map<String,String> map=new HashMap<>();
            map.put("id", String.valueOf(productId));
            map.put("token",mToken);
            new ProductDao().getProductById(this, map, new RequestCallBack<ProductResponse>() {
                @Override
                public boolean onStart() {
                    return false;
                }

                @Override
                public boolean onFinish() {
                    return false;
                }

                @Override
                public void onResponse(ProductResponse mResponseInfo) {
                    // Any non-success code passes null to setProductData, which closes the screen,
                    // and the server's description is then shown as a toast.
                    if (AppStatus.ServiceState.Success.getResponseCode().equals(mResponseInfo.getRetcode())) {
                        setProductData(mResponseInfo.getRetcontent(),userBean);
                    } else {
                        setProductData(null,userBean);
                        ToastUtil.showShortToast(ProductListActivity.this,mResponseInfo.getRetdesc());
                    }
                }
            });
            // Without network the request is dropped unanswered and no chapter request follows,
            // so the refresh spinner is stopped here.
            if (!AppGlobal.Net_state) {
                pullRefreshScrollview.setRefreshing(false);
            }
        } else {
            setProductData(mData,userBean);
        }
    }

    private void setProductData(ProductBean mData, PersonalInfoBean userBean) {
        // Null data closes the activity, because the screen cannot be shown without a product.
        if (mData==null) {
            ToastUtil.showShortToast(this, "获取数据失败!");
            finish();
        } else {
            thumbUrl=mData.getPic();
            // Reset before being recomputed so that a reload after a purchase or membership change
            // does not keep the old action.
            getAction = -1;
            // The type string is compared with the video label; any other value, including null,
            // is treated as audio.
            productType = getResources().getString(R.string.string_main_history_video).equals(mData.getType()) ? 0 : 1;
            collapsingToolbar.setTitle(productType == 0 ? getResources().getString(R.string.string_main_history_video) : getResources().getString(R.string.string_main_history_voice));
            productNameTxt.setText(mData.getName());
            // The id is kept as a tag because onViewClicked reads it back as the payment
            // productId.
            productNameTxt.setTag((int)mData.getId());
            //是否显示购买
            if (mData.getLock()==0) {
                productGetTxt.setVisibility(View.GONE);
            } else {
                productGetTxt.setVisibility(View.VISIBLE);
            }
            // ptype 1 is a paid product: the formatted price is stored as the text view's tag so
            // the payment amount sent later equals the shown price, and getAction becomes 0. ptype
            // 2 is members-only; any other ptype is shown as free and leaves getAction at -1.
            if (mData.getPtype() == 1) {
                productPriceTxt.setTag(CodeString.getMoneyFormat(mData.getPrice(), 2));
                productPriceTxt.setText(String.format(getResources().getString(R.string.string_products_price), productPriceTxt.getTag()));
                productGetTxt.setText(R.string.string_products_subscription);
                getAction = 0;
            } else if (mData.getPtype() == 2) {
                productPriceTxt.setText("会员免费");
                productGetTxt.setText(R.string.string_products_dredge);
                int memberLink=userBean.getMemberType();
                // memberType 3 covers both kinds, 1 covers video and 2 covers audio. Example: an
                // audio product with memberType 1 falls to the else branch, so getAction becomes 1
                // and the button opens the member screen.
                if (productType == 0 && (memberLink==1||memberLink==3)) {
                    //会员已包含此类产品
                } else if (productType == 1 && (memberLink==2||memberLink==3)) {
                    //会员已包含此类产品
                } else {
                    getAction = 1;
                }
            } else {
                productPriceTxt.setText("免费");
            }
            if (productType==0) {
                productIconTypeImg.setImageResource(R.mipmap.ic_product_video_play);
            } else if (productType==1) {
                productIconTypeImg.setImageResource(R.mipmap.ic_product_voice_play);
            }
            Glide.with(this).load(CodeString.getFormatPicUrl(mData.getPic(), mToken)).crossFade(300).diskCacheStrategy(DiskCacheStrategy.ALL).into(partnerImageView);
            //获取产品章节列表
            getChapterDatas(userBean.getToken(),(int)mData.getId(),(mData.getLock()==0)?false:true);
        }
    }

    //获取章节目录
    private void getChapterDatas(final String token, int productId, final boolean isLock) {
        // Chapters are filtered by product id through the where[productId] key.
        Map<String, String> map = new HashMap<>();
        map.put("where[productId]", String.valueOf(productId));
        map.put("token", token);
        new ProductDao().getChapterByProductId(this, map, new RequestCallBack<ChapterResponse>() {
            @Override
            public boolean onStart() {
                return false;
            }

            @Override
            public boolean onFinish() {
                // With network this is where the spinner stops, so it depends on onFinish
                // running after each chapter request.
                if (pullRefreshScrollview.isRefreshing()) {
                    pullRefreshScrollview.setRefreshing(false);
                }
                return false;
            }

            @Override
            public void onResponse(ChapterResponse mResponseInfo) {
                // Cleared first so a failed or empty reply leaves an empty grid instead of the
                // previous product's chapters.
                subsetProducts.clear();
                if (AppStatus.ServiceState.Success.getResponseCode().equals(mResponseInfo.getRetcode())) {
                    if (mResponseInfo.getRetcontent()!=null && mResponseInfo.getRetcontent().size()>0) {
                        for (ChapterBean item : mResponseInfo.getRetcontent()) {
                            // Example: with lock 0 on the product, a chapter with free 1 becomes
                            // free 0 and loses its lock icon; with lock 1, chapter flags are kept
                            // as sent.
                            if (item.getFree()==1 && !isLock) {//产品已解锁时 章节均可观看
                                item.setFree(0);
                            }
                            subsetProducts.add(item);
                        }
                    }
                } else {
                    ToastUtil.showShortToast(ProductListActivity.this, mResponseInfo.getRetdesc());
                }
                // The adapter holds the same list, so this redraw is all that is needed after the
                // list is refilled.
                chaptersTagAdapter.notifyDataChanged();
            }
        });
    }

    //购买,订阅
    @OnClick(R.id.product_get_txt)
    public void onViewClicked() {
        //getAction（0：购买；1：开通会员）
        if (getAction==0) {
            // The order is built from the screen state: the subject and body come from the product
            // name, the amount comes from the price tag (default "0.00"), the productId comes from
            // the name tag (default "0"), and type and days are both 0.
            Map<String, String> map = new HashMap<>();
            map.put("token", mToken);
            map.put("subject", productNameTxt.getText().toString().trim());
            map.put("body",productNameTxt.getText().toString().trim()+"-产品购买");
            map.put("total_amount",productPriceTxt.getTag()==null?"0.00":(String)productPriceTxt.getTag());
            map.put("token", mToken);
            map.put("type", String.valueOf(0));
            map.put("productId", productNameTxt.getTag()==null?"0":String.valueOf((int)productNameTxt.getTag()));
            map.put("days", String.valueOf(0));
            PayHelper.pay(PayType.ZFB, this, map, new PayResultListener() {
                @Override
                public void success() {
                    ToastUtil.showShortToast(ProductListActivity.this, "购买成功!");
                    //主动去刷新数据
                    pullRefreshScrollview.setRefreshing(true);
                    // After a payment the product is reloaded so the lock flag, the button and the
                    // chapter locks reflect the purchase; the spinner is turned on by hand because
                    // setRefreshing(true) does not call the refresh listener.
                    getProductData(null);
                }

                @Override
                public void fail(String code, String msg) {
                    ToastUtil.showShortToast(ProductListActivity.this, "支付失败|" + msg);
                }

                @Override
                public void paying() {
                }
            });
        } else if (getAction==1) {
            //跳转到会员页面
            Intent intent = new Intent(this, MyMemberActivity.class);
            // The result comes back in onActivityResult under START_MYMEMBER_TAG.
            startActivityForResult(intent, START_MYMEMBER_TAG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //从会员界面返回后刷新数据
        if (requestCode==START_MYMEMBER_TAG && resultCode==RESULT_OK) {
            // Only an OK result from the member screen reloads the product, which recomputes
            // getAction against the user's new memberType; as after a payment, the spinner is
            // started by hand.
            pullRefreshScrollview.setRefreshing(true);
            getProductData(null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
