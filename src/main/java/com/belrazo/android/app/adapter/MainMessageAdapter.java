/*
 * Binds a list of HeadLinesModel records to rows of the main_list_item layout. Each row shows
 * either a horizontal block with up to three pictures or a vertical block with one small picture
 * plus either a titled news entry or the frameLin panel. getView reuses rows through a ViewHolder
 * stored as the row's tag, and sets label, read-count and intro text from the model's string
 * fields. Each picture comes from the application's in-memory bitmap cache when it is there. On a
 * miss, the ImageView is tagged with the full URL, a placeholder is shown and a
 * MainListDrawableDownloadTask is started, whose MainListCallBack finds the view again in the
 * RTPullListView by that tag.
 */
package com.belrazo.android.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrazo.android.app.J_Application;
import com.belrazo.android.app.R;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.utils.MainListDrawableDownloadTask;
import com.belrazo.android.app.widght.RTPullListView;

import java.util.ArrayList;

/**
 * Row count, items and ids all come straight from mList by position, and getView rebuilds a row's
 * whole look from one model each time it is called, so there is no per-row state outside the views
 * themselves.
 */
public class MainMessageAdapter extends BaseAdapter {

    /**
     * Holds the caller's own list object until removeAll replaces it; getCount, getItem and
     * getView all read it directly, so it must be non-null whenever the list view asks for rows.
     */
    private ArrayList<HeadLinesModel> mList;

    private Context mContext;
    /**
     * Searched by tag inside every download callback, so a picture can only reach an ImageView
     * that is still attached under this list view and still carries the matching URL tag.
     */
    private RTPullListView mRTPullListView;
    /**
     * Created once from the context and reused for every inflated row.
     */
    private LayoutInflater inflater;

    /**
     * The list is stored as given, not copied, so items the caller adds to it appear after a
     * notifyDataSetChanged, as long as removeAll has not swapped it out.
     */
    public MainMessageAdapter(Context context, ArrayList<HeadLinesModel> list, RTPullListView mRTPullListView) {
        this.mList = list;
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.mRTPullListView = mRTPullListView;
    }

    /**
     * Points the adapter at a new empty list instead of clearing the old one. The caller's list
     * keeps its items, and items added to it later are not shown. When mList is null, nothing
     * happens and no redraw is requested.
     */
    public void removeAll() {
        if (mList != null) {
            mList = new ArrayList<HeadLinesModel>();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Throws if mList is null, which is why the list must be set before the adapter is
        // attached.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so after removeAll or any reordering the same id can
        // refer to a different item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeadLinesModel mHeadLinesModel = mList.get(position);
        ViewHolder holder;
        // A new row is inflated and all its child views are looked up once into a ViewHolder, kept
        // as the row's tag. A recycled row skips the lookups and reads the holder back. Recycled
        // rows keep every visibility, text, image and tag from their previous item, so each branch
        // below has to set again whatever it depends on.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's layout parameters from the XML are not
            // applied against the ListView.
            convertView = inflater.inflate(R.layout.main_list_item, null);
            holder.mVerticel_lin = (LinearLayout) convertView.findViewById(R.id.vertical_view);
            holder.mHorizontal_lin = (LinearLayout) convertView.findViewById(R.id.horizontal_view);

            // 准备垂直头布局的控件
            holder.imageView = (ImageView) convertView.findViewById(R.id.main_image);
            holder.main_title = (TextView) convertView.findViewById(R.id.main_title);
            holder.main_content = (TextView) convertView.findViewById(R.id.main_child_1);
            holder.main_content1 = (TextView) convertView.findViewById(R.id.main_child_10);
            holder.pl_contount = (TextView) convertView.findViewById(R.id.main_child_2);

            // 准备水平头布局的控件
            holder.imageView2 = (ImageView) convertView.findViewById(R.id.main_image1);
            holder.imageView3 = (ImageView) convertView.findViewById(R.id.main_image2);
            holder.imageView4 = (ImageView) convertView.findViewById(R.id.main_image3);
            holder.main_title_1 = (TextView) convertView.findViewById(R.id.main_title_1);
            holder.pl_contount_1 = (TextView) convertView.findViewById(R.id.main_child_3);

            // 垂直和水平布局的控件
            holder.guanggao = (TextView) convertView.findViewById(R.id.guanggao_title);
            holder.guanggao_1 = (TextView) convertView.findViewById(R.id.guanggao_title_1);

            holder.frameLin = (FrameLayout) convertView.findViewById(R.id.baoliao_lin);
            holder.from_here = (TextView) convertView.findViewById(R.id.from_here);
            holder.create_time = (TextView) convertView.findViewById(R.id.create_time);
            holder.mark_1 = (LinearLayout) convertView.findViewById(R.id.mark_1);
            holder.pinglun_number = (TextView) convertView.findViewById(R.id.pinglun_number);
            holder.catalogo_mark = (TextView) convertView.findViewById(R.id.catalogo_mark);
            // The holder sits on the row itself, while the image views inside carry URL tags for
            // the downloads, so the two uses of tags never collide.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the exact string 1 selects the horizontal block; null, empty or any other value,
        // for example 2, gives the vertical block.
        String status1 = mHeadLinesModel.style_mark; // 1显示水平，否则显示垂直
        if (null != status1 && "1".equals(status1)) {
            // 水平布局 加载多张图片
            holder.main_title_1.setText(mHeadLinesModel.n_title);
            holder.mVerticel_lin.setVisibility(View.GONE);
            holder.mHorizontal_lin.setVisibility(View.VISIBLE);
            // The id is compared without trimming here, so a value such as " 2" matches no case
            // and hides the label. Ids 1 to 4 each pick one label string and make the read count
            // visible.
            String category_id = mHeadLinesModel.n_mobile_category_id;
            if ("1".equals(category_id)) { // 各频道广告标识
                holder.guanggao_1.setVisibility(View.VISIBLE);
                holder.pl_contount_1.setVisibility(View.VISIBLE);
                holder.guanggao_1.setText(R.string.guanggao_tuiguang);
            } else if ("2".equals(category_id)) {
                holder.guanggao_1.setVisibility(View.VISIBLE);
                holder.pl_contount_1.setVisibility(View.VISIBLE);
                holder.guanggao_1.setText(R.string.guanggao_tuji);
            } else if ("3".equals(category_id)) {
                holder.guanggao_1.setVisibility(View.VISIBLE);
                holder.pl_contount_1.setVisibility(View.VISIBLE);
                holder.guanggao_1.setText(R.string.guanggao_dujia);
            } else if ("4".equals(category_id)) {
                holder.guanggao_1.setVisibility(View.VISIBLE);
                holder.pl_contount_1.setVisibility(View.VISIBLE);
                holder.guanggao_1.setText(R.string.guanggao_zhuangti);
            } else {
                holder.guanggao_1.setVisibility(View.GONE);
                holder.pl_contount_1.setVisibility(View.VISIBLE);
            }
            // A missing or empty click count becomes 0. The string 0 then hides the read-count
            // view, overriding the visibility set just above. Any other value, for example 25, is
            // shown as the read string followed by 25.
            String page_read_times1 = mHeadLinesModel.clicks;
            if (null == page_read_times1 || "".equals(page_read_times1)) {
                page_read_times1 = "0";
            }
            if ("0".equals(page_read_times1)) {
                holder.pl_contount_1.setVisibility(View.GONE);
            } else {
                holder.pl_contount_1.setText(mContext.getString(R.string.read) + page_read_times1);
            }

            /*
             * 组图占位开始
             */
            Bitmap bitmap;
            // Pictures come from the group list when it has entries, otherwise from the single URL
            // field. Only sizes one, two and three match the checks below; each fills that many
            // slots in order and hides the unused ones.
            final ArrayList<String> arr = mHeadLinesModel.n_mobile_pic_group_url_arr;
            if (null != arr && arr.size() > 0) {
                final int size = arr.size();
                if (size == 1) {
                    holder.imageView2.setVisibility(View.VISIBLE);
                    // The stored path is appended to a fixed host prefix. The full URL is both the
                    // memory-cache key and the tag the callback matches on, so those two must stay
                    // identical.
                    final String image1 = "http://www.news-portal.example/" + arr.get(0);
                    bitmap = J_Application.getInstance().getBitmapFromMemCache(image1);
                    // On a cache miss, the view is tagged with its URL before the download starts,
                    // so the callback can find the view later. The placeholder is set first, so a
                    // recycled view doesn't keep showing the previous item's picture while the
                    // download runs. On a hit the tag is cleared, so that a download the recycled
                    // view started earlier no longer finds it.
                    if (null == bitmap) {
                        holder.imageView2.setTag(image1);
                        holder.imageView2.setImageResource(R.drawable.base_list_default_icon);
                        // The callback does not hold this holder's view. It searches the list view
                        // for whichever ImageView carries the URL tag at the time the result
                        // arrives. If the row has since been rebound to another item, its tag has
                        // changed, the lookup returns null and the bitmap is dropped instead of
                        // landing on the wrong row.
                        MainListDrawableDownloadTask mDownloadTask1 = new MainListDrawableDownloadTask(new MainListCallBack() {
                            @Override
                            public void callBack(String URL, Bitmap bitmap) {
                                // findViewWithTag compares tags with equals and returns the first
                                // match, so the URL string need not be the same object that was
                                // set as the tag.
                                ImageView localImageView = (ImageView) mRTPullListView.findViewWithTag(URL);
                                if (null != localImageView) {
                                    localImageView.setImageBitmap(bitmap);
                                    // Clearing the tag after the bitmap is placed stops another
                                    // callback for the same URL from matching this view again.
                                    localImageView.setTag("");
                                }
                            }
                        });
                        // Started only after the tag and placeholder are set, so a result for this
                        // URL can find the view by its tag.
                        mDownloadTask1.execute(image1, holder.imageView2);
                    } else {
                        holder.imageView2.setTag("");
                        holder.imageView2.setImageBitmap(bitmap);
                    }
                    holder.imageView3.setVisibility(View.GONE);
                    holder.imageView4.setVisibility(View.GONE);

                }
                // Two pictures fill the first two slots the same way as the single case and hide
                // the third. These are separate if statements, but a list has one size, so only
                // one of them runs.
                if (size == 2) {
                    holder.imageView2.setVisibility(View.VISIBLE);
                    holder.imageView3.setVisibility(View.VISIBLE);

                    final String image1 = "http://www.news-portal.example/" + arr.get(0);
                    bitmap = J_Application.getInstance().getBitmapFromMemCache(image1);
                    if (null == bitmap) {
                        holder.imageView2.setTag(image1);
                        holder.imageView2.setImageResource(R.drawable.base_list_default_icon);
                        MainListDrawableDownloadTask mDownloadTask1 = new MainListDrawableDownloadTask(new MainListCallBack() {
                            @Override
                            public void callBack(String URL, Bitmap bitmap) {
                                ImageView localImageView = (ImageView) mRTPullListView.findViewWithTag(URL);
                                if (null != localImageView) {
                                    localImageView.setImageBitmap(bitmap);
                                    localImageView.setTag("");
                                }
                            }
                        });
                        mDownloadTask1.execute(image1, holder.imageView2);
                    } else {
                        holder.imageView2.setTag("");
                        holder.imageView2.setImageBitmap(bitmap);
                    }

                    // 加载第二张图片
                    final String image2 = "http://www.news-portal.example/" + arr.get(1);
                    Bitmap bitmap1 = J_Application.getInstance().getBitmapFromMemCache(image2);
                    if (null == bitmap1) {
                        holder.imageView3.setTag(image2);
                        holder.imageView3.setImageResource(R.drawable.base_list_default_icon);
                        MainListDrawableDownloadTask mDownloadTask1 = new MainListDrawableDownloadTask(new MainListCallBack() {
                            @Override
                            public void callBack(String URL, Bitmap bitmap) {
                                ImageView localImageView = (ImageView) mRTPullListView.findViewWithTag(URL);
                                if (null != localImageView) {
                                    localImageView.setImageBitmap(bitmap);
                                    localImageView.setTag("");
                                }
                            }
                        });
                        mDownloadTask1.execute(image2, holder.imageView3);
                    } else {
                        holder.imageView3.setTag("");
                        holder.imageView3.setImageBitmap(bitmap1);
                    }

                    holder.imageView4.setVisibility(View.GONE);

                }
                // Three pictures make all three slots visible, so nothing is hidden in this case.
                if (size == 3) {
                    holder.imageView2.setVisibility(View.VISIBLE);
                    holder.imageView3.setVisibility(View.VISIBLE);
                    holder.imageView4.setVisibility(View.VISIBLE);

                    // 加载第一张图片
                    final String image1 = "http://www.news-portal.example/" + arr.get(0);
                    bitmap = J_Application.getInstance().getBitmapFromMemCache(image1);
                    if (null == bitmap) {
                        holder.imageView2.setTag(image1);
                        holder.imageView2.setImageResource(R.drawable.base_list_default_icon);
                        MainListDrawableDownloadTask mDownloadTask1 = new MainListDrawableDownloadTask(new MainListCallBack() {
                            @Override
                            public void callBack(String URL, Bitmap bitmap) {
                                ImageView localImageView = (ImageView) mRTPullListView.findViewWithTag(URL);
                                if (null != localImageView) {
                                    localImageView.setImageBitmap(bitmap);
                                    localImageView.setTag("");
                                }
                            }
                        });
                        mDownloadTask1.execute(image1, holder.imageView2);
                    } else {
                        holder.imageView2.setTag("");
                        holder.imageView2.setImageBitmap(bitmap);
                    }

                    // 加载第二张图片
                    final String image2 = "http://www.news-portal.example/" + arr.get(1);
                    Bitmap bitmap1 = J_Application.getInstance().getBitmapFromMemCache(image2);
                    if (null == bitmap1) {
                        holder.imageView3.setTag(image2);
                        holder.imageView3.setImageResource(R.drawable.base_list_default_icon);
                        MainListDrawableDownloadTask mDownloadTask1 = new MainListDrawableDownloadTask(new MainListCallBack() {
                            @Override
                            public void callBack(String URL, Bitmap bitmap) {
                                ImageView localImageView = (ImageView) mRTPullListView.findViewWithTag(URL);
                                if (null != localImageView) {
                                    localImageView.setImageBitmap(bitmap);
                                    localImageView.setTag("");
                                }
                            }
                        });
                        mDownloadTask1.execute(image2, holder.imageView3);
                    } else {
                        holder.imageView3.setTag("");
                        holder.imageView3.setImageBitmap(bitmap1);
                    }

                    // 加载第三张图片
                    final String image3 = "http://www.news-portal.example/" + arr.get(2);
                    Bitmap bitmap2 = J_Application.getInstance().getBitmapFromMemCache(image3);
                    if (null == bitmap2) {
                        holder.imageView4.setTag(image3);
                        holder.imageView4.setImageResource(R.drawable.base_list_default_icon);
                        MainListDrawableDownloadTask mDownloadTask1 = new MainListDrawableDownloadTask(new MainListCallBack() {
                            @Override
                            public void callBack(String URL, Bitmap bitmap) {
                                ImageView localImageView = (ImageView) mRTPullListView.findViewWithTag(URL);
                                if (null != localImageView) {
                                    localImageView.setImageBitmap(bitmap);
                                    localImageView.setTag("");
                                }
                            }
                        });
                        mDownloadTask1.execute(image3, holder.imageView4);
                    } else {
                        holder.imageView4.setTag("");
                        holder.imageView4.setImageBitmap(bitmap2);
                    }
                }

            } else {
                // 单张图片显示 N_MOBILE_PIC_GROUP_URL

                String single = mHeadLinesModel.n_mobile_pic_group_url;
                if (null != single && single.length() > 0) {
                    holder.imageView2.setVisibility(View.VISIBLE);
                    // 加载第一张图片
                    final String singlePic = "http://www.news-portal.example/" + single;
                    Bitmap singleBitmap = J_Application.getInstance().getBitmapFromMemCache(singlePic);
                    if (null == singleBitmap) {
                        holder.imageView2.setTag(singlePic);
                        holder.imageView2.setImageResource(R.drawable.base_list_default_icon);
                        MainListDrawableDownloadTask mDownloadTask1 = new MainListDrawableDownloadTask(new MainListCallBack() {
                            @Override
                            public void callBack(String URL, Bitmap bitmap) {
                                ImageView localImageView = (ImageView) mRTPullListView.findViewWithTag(URL);
                                if (null != localImageView) {
                                    localImageView.setImageBitmap(bitmap);
                                    localImageView.setTag("");
                                }
                            }
                        });
                        mDownloadTask1.execute(singlePic, holder.imageView2);
                    } else {
                        holder.imageView2.setTag("");
                        holder.imageView2.setImageBitmap(singleBitmap);
                    }

                    // Only the first slot is used for the single picture, so the other two are
                    // hidden.
                    holder.imageView3.setVisibility(View.GONE);
                    holder.imageView4.setVisibility(View.GONE);
                }
            }

            /*
             * 组图占位结束
             */

        } else {
            // 垂直布局 加载一张图片
            holder.mVerticel_lin.setVisibility(View.VISIBLE);
            // Hiding the horizontal block keeps a recycled row that last showed a multi-picture
            // item from showing both blocks.
            holder.mHorizontal_lin.setVisibility(View.GONE);

            String main_title = mHeadLinesModel.n_title;
            String from_here = mHeadLinesModel.h_u_id; // 爆料布局visible
            // A non-null title means a regular news row: the title, intro and mark_1 are shown and
            // the frameLin block is hidden. If the title is null but h_u_id is set, frameLin is shown
            // instead. If both are null, the text views are not touched.
            if (null != main_title) {
                // Besides the title, this case hides frameLin and shows mark_1. That undoes what
                // the h_u_id case sets when this row is recycled from such an item.
                holder.main_title.setText(main_title);
                holder.main_title.setVisibility(View.VISIBLE);
                holder.main_content.setVisibility(View.VISIBLE);
                holder.frameLin.setVisibility(View.GONE);
                holder.mark_1.setVisibility(View.VISIBLE);
                // Unlike in the horizontal branch, the category id is trimmed here. A null id
                // counts as empty and hides the label.
                String category_id = null == mHeadLinesModel.n_mobile_category_id ? "" : mHeadLinesModel.n_mobile_category_id.trim();
                if ("1".equals(category_id)) { // 各频道广告标识
                    holder.guanggao.setVisibility(View.VISIBLE);
                    holder.pl_contount.setVisibility(View.VISIBLE);
                    holder.guanggao.setText(R.string.guanggao_tuiguang);
                } else if ("2".equals(category_id)) {
                    holder.guanggao.setVisibility(View.VISIBLE);
                    holder.pl_contount.setVisibility(View.VISIBLE);
                    holder.guanggao.setText(R.string.guanggao_tuji);
                } else if ("3".equals(category_id)) {
                    holder.guanggao.setVisibility(View.VISIBLE);
                    holder.pl_contount.setVisibility(View.VISIBLE);
                    holder.guanggao.setText(R.string.guanggao_dujia);
                } else if ("4".equals(category_id)) {
                    holder.guanggao.setVisibility(View.VISIBLE);
                    holder.pl_contount.setVisibility(View.VISIBLE);
                    holder.guanggao.setText(R.string.guanggao_zhuangti);
                } else {
                    holder.guanggao.setVisibility(View.GONE);
                    holder.pl_contount.setVisibility(View.VISIBLE);
                }
                // Same rule as in the horizontal block: null or empty counts as 0, and 0 hides the
                // read count.
                String page_read_times = mHeadLinesModel.clicks;

                if (null == page_read_times || "".equals(page_read_times)) {
                    page_read_times = "0";
                }
                if ("0".equals(page_read_times)) {
                    holder.pl_contount.setVisibility(View.GONE);
                } else {
                    holder.pl_contount.setText(mContext.getString(R.string.read) + page_read_times);
                }

                // A null intro becomes empty. The intro is cut only when it is longer than 31
                // characters, and then to 30. For example, a 31-character intro is shown whole,
                // and a 40-character one shows its first 30.
                String main_content = mHeadLinesModel.n_m_intro;
                if (null == main_content) {
                    main_content = "";
                }
                if (main_content.length() > 31) {
                    main_content = main_content.substring(0, 30);
                }
                holder.main_content.setText(main_content);
            } else if (null != from_here) {
                // This case hides the title and the first intro view and shows main_content1 and
                // frameLin instead. It fills frameLin with the created time and with the from
                // string followed by h_u_id.
                holder.main_title.setVisibility(View.GONE);
                holder.main_content.setVisibility(View.GONE);
                holder.main_content1.setVisibility(View.VISIBLE);
                holder.frameLin.setVisibility(View.VISIBLE);
                holder.mark_1.setVisibility(View.GONE);
                holder.create_time.setText(mHeadLinesModel.n_created);
                holder.from_here.setText(mContext.getString(R.string.from) + from_here);
                // Same category-to-label mapping as above, applied to catalogo_mark and
                // pinglun_number. A null id counts as empty here too.
                String category_id = null == mHeadLinesModel.n_mobile_category_id ? "" : mHeadLinesModel.n_mobile_category_id.trim();
                // The label and the read count go to catalogo_mark and pinglun_number, which sit
                // in this case's layout rather than beside the title.
                if ("1".equals(category_id)) { // 各频道广告标识
                    holder.catalogo_mark.setVisibility(View.VISIBLE);
                    holder.pinglun_number.setVisibility(View.VISIBLE);
                    holder.catalogo_mark.setText(R.string.guanggao_tuiguang);
                } else if ("2".equals(category_id)) {
                    holder.catalogo_mark.setVisibility(View.VISIBLE);
                    holder.pinglun_number.setVisibility(View.VISIBLE);
                    holder.catalogo_mark.setText(R.string.guanggao_tuji);
                } else if ("3".equals(category_id)) {
                    holder.catalogo_mark.setVisibility(View.VISIBLE);
                    holder.pinglun_number.setVisibility(View.VISIBLE);
                    holder.catalogo_mark.setText(R.string.guanggao_dujia);
                } else if ("4".equals(category_id)) {
                    holder.catalogo_mark.setVisibility(View.VISIBLE);
                    holder.pinglun_number.setVisibility(View.VISIBLE);
                    holder.catalogo_mark.setText(R.string.guanggao_zhuangti);
                } else {
                    holder.catalogo_mark.setVisibility(View.GONE);
                    holder.pinglun_number.setVisibility(View.VISIBLE);
                }
                // A null or empty click count becomes 0 and hides pinglun_number; otherwise the
                // read string plus the count is shown, for example read followed by 7.
                String page_read_times = mHeadLinesModel.clicks;

                if (null == page_read_times || "".equals(page_read_times)) {
                    page_read_times = "0";
                }
                if ("0".equals(page_read_times)) {
                    holder.pinglun_number.setVisibility(View.GONE);
                } else {
                    holder.pinglun_number.setText(mContext.getString(R.string.read) + page_read_times);
                }
                String main_content = mHeadLinesModel.n_m_intro;
                if (null == main_content) {
                    main_content = "";
                }
                // Here the limit is 30, so a 31-character intro is cut to its first 30 characters,
                // while one of 30 or fewer is shown whole.
                if (main_content.length() > 30) {
                    main_content = main_content.substring(0, 30);
                }
                holder.main_content1.setText(main_content);
            }
            // The small picture is set in every vertical case, including when both title and
            // h_u_id are null. A value that is blank after trimming counts as missing.
            String main_pic_url = mHeadLinesModel.n_small_pic_url;
            if (null != main_pic_url && main_pic_url.trim().length() > 0) {
                // The URL is built from the untrimmed field, so any surrounding spaces become part
                // of the URL and the cache key.
                String url = "http://www.news-portal.example/" + mHeadLinesModel.n_small_pic_url;
                Bitmap bitmap = J_Application.getInstance().getBitmapFromMemCache(url);

                if (null == bitmap) {
                    holder.imageView.setTag(url);
                    holder.imageView.setImageResource(R.drawable.base_list_default_icon);
                    MainListDrawableDownloadTask mDownloadTask1 = new MainListDrawableDownloadTask(new MainListCallBack() {
                        @Override
                        public void callBack(String URL, Bitmap bitmap) {
                            ImageView localImageView = (ImageView) mRTPullListView.findViewWithTag(URL);
                            if (null != localImageView) {
                                localImageView.setImageBitmap(bitmap);
                                localImageView.setTag("");
                            }
                        }
                    });
                    mDownloadTask1.execute(url, holder.imageView);
                } else {
                    holder.imageView.setTag("");
                    holder.imageView.setImageBitmap(bitmap);
                }

            } else {
                // Without a picture, the tag is cleared so that a pending download for this
                // recycled view finds nothing, and the placeholder replaces the old image.
                holder.imageView.setTag("");
                holder.imageView.setImageResource(R.drawable.base_list_default_icon);
            }

        }
        return convertView;
    }

    /**
     * Filled once when a row is inflated and read back from the row's tag afterwards. imageView2
     * to imageView4, main_title_1, pl_contount_1 and guanggao_1 belong to the horizontal block;
     * the other fields belong to the vertical block.
     */
    class ViewHolder {

        // 准备显示图片的控件
        ImageView imageView;

        /**
         * The first horizontal picture slot. It is also the only slot used when a single picture
         * is shown.
         */
        ImageView imageView2;

        ImageView imageView3;

        ImageView imageView4;

        // 准备显示标题和内容的控件
        TextView main_title;

        /**
         * Read count for the titled vertical case, hidden when the count is 0.
         */
        TextView pl_contount;

        /**
         * main_content holds the intro for the titled case, and main_content1 holds it for the
         * h_u_id case.
         */
        TextView main_content, main_content1;

        /**
         * Category label in the titled vertical case, set from the string resources for ids 1 to
         * 4.
         */
        TextView guanggao;

        /**
         * Category label in the horizontal block, chosen from the untrimmed category id.
         */
        TextView guanggao_1;

        /**
         * The block shown only when the title is null and h_u_id is set; it holds from_here and
         * create_time.
         */
        private FrameLayout frameLin;

        /**
         * Shows the from string followed by the h_u_id value.
         */
        TextView from_here;

        /**
         * Shows n_created as is, without any formatting.
         */
        TextView create_time;

        TextView main_title_1;

        /**
         * Read count in the horizontal block, hidden when the count is 0.
         */
        TextView pl_contount_1;

        /**
         * Read count in the h_u_id case, hidden when the count is 0.
         */
        private TextView pinglun_number;

        /**
         * Category label in the h_u_id case, from the same four string resources.
         */
        private TextView catalogo_mark;

        /**
         * Shown for titled items and hidden in the h_u_id case.
         */
        private LinearLayout mark_1;

        // 准备水平或者垂直布局
        private LinearLayout mVerticel_lin;

        /**
         * Toggled together with mVerticel_lin, so exactly one of the two blocks is visible after
         * each binding.
         */
        private LinearLayout mHorizontal_lin;

    }

    /**
     * Each download task receives its own implementation. In this adapter, every implementation
     * looks up the ImageView by the URL tag and ignores the result when no view carries that tag
     * any more.
     */
    public interface MainListCallBack {

        /**
         * Receives the URL the task was started with and the resulting bitmap. The URL must equal
         * the string used as the view's tag, or the lookup fails.
         */
        public void callBack(String URL, Bitmap bitmap);

    }

}
