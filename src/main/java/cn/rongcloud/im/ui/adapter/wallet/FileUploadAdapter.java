/*
 * Drives a grid of files being uploaded, each cell showing the local image, a status label and a
 * status icon taken from a FileUpBean. Optional add and delete button cells follow the files:
 * getCount adds one cell per enabled button, and getView compares the position with the end of the
 * grid to choose between a button and a file. updateListView sets the files and applies the
 * display limit, and noti replaces single entries as uploads progress. Clicks go to one
 * OnItemClickedListener, either as add/delete or with the clicked file's bean.
 */
package cn.rongcloud.im.ui.adapter.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.im.R;

import io.rong.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传列表的adapter
 */
public class FileUploadAdapter extends BaseAdapter {

    /**
     * Upload states stored in FileUpBean.upStatues; getView labels 18 to 20, and any other value,
     * including 17 and the bean default of 0, is drawn as not yet uploaded.
     */
    public static final int 未上传 = 17;
    public static final int 上传中 = 18;
    public static final int 上传成功 = 19;
    public static final int 上传失败 = 20;
    private List<FileUpBean> list = new ArrayList<>();
    private Context context;
    private boolean isAllowDelete = false;
    private boolean isAllowAdd = false;
    /**
     * Maximum number of files kept by updateListView; zero or less keeps them all.
     */
    private int showMemberLimit;


    private OnItemClickedListener onItemClickedListener;

    public FileUploadAdapter(Context context, int showMemberLimit) {
        this.context = context;
        this.showMemberLimit = showMemberLimit;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.profile_item_grid_file_up, parent, false);

            holder = new ViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.profile_iv_grid_member_avatar);
            holder.usernameTv = (TextView) convertView.findViewById(R.id.profile_iv_grid_tv_username);
            holder.stateIconView =  (ImageView) convertView.findViewById(R.id.imageView2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ImageView avatarView = holder.avatarView;
        final TextView usernameTv = holder.usernameTv;
        final ImageView stateIconView = holder.stateIconView;
        // A recycled cell may still show another file's state icon.
        stateIconView.setImageDrawable(null);

        // With both buttons on and 3 files, getCount is 5: positions 0 to 2 are files, 3 is the
        // add button and 4 the delete button; with one button on, position 3 is that button, and
        // delete takes the last cell whenever it is enabled.
        if (position == this.getCount() - 1 && (isAllowDelete || isAllowAdd)) {
            // 最后一个item，减人或加人按钮
            if (isAllowDelete) {
                usernameTv.setText("");
                // Cancelling the pending load keeps a recycled cell's earlier file image from
                // landing on the button.
                ImageLoader.getInstance().cancelDisplayTask(avatarView);
                avatarView.setImageDrawable(null);
                avatarView.setBackgroundResource(R.drawable.profile_ic_grid_member_delete);
                avatarView.setOnClickListener(v -> {
                    if (onItemClickedListener != null) {
                        onItemClickedListener.onAddOrDeleteMemberClicked(false);
                    }
                });
            } else if (isAllowAdd) {
                usernameTv.setText("");
                ImageLoader.getInstance().cancelDisplayTask(avatarView);
                avatarView.setImageDrawable(null);
                avatarView.setBackgroundResource(R.drawable.profile_ic_grid_member_add);
                avatarView.setOnClickListener(v -> {
                    if (onItemClickedListener != null) {
                        onItemClickedListener.onAddOrDeleteMemberClicked(true);
                    }
                });
            }
            holder.avatarUrl = null;
        } else if (isAllowDelete && position == this.getCount() - 2 && isAllowAdd) {
            // 如果同时显示加、减人按钮，倒数第二个item显示为加人按钮
            usernameTv.setText("");
            ImageLoader.getInstance().cancelDisplayTask(avatarView);
            avatarView.setImageDrawable(null);
            avatarView.setBackgroundResource(R.drawable.profile_ic_grid_member_add);
            holder.avatarUrl = null;
            avatarView.setOnClickListener(v -> {
                if (onItemClickedListener != null) {
                    onItemClickedListener.onAddOrDeleteMemberClicked(true);
                }
            });
        } else {
            final FileUpBean bean = list.get(position);
            avatarView.setOnClickListener(v -> {
                if (onItemClickedListener != null) {
                    // The bean is read again at click time, so the listener gets whatever sits at
                    // this position then, not necessarily the bean drawn here.
                    onItemClickedListener.onMemberClicked(list.get(position));
                }
            });
            if (bean.upStatues  == 上传中) {
                usernameTv.setText("上传中");
            }  else  if (bean.upStatues  == 上传成功) {
                usernameTv.setText("上传成功");
                stateIconView.setImageDrawable(context.getResources().getDrawable(R.drawable._ic_check_on));
            } else  if (bean.upStatues  == 上传失败) {
                usernameTv.setText("上传失败");
            } else  {
                // Covers 未上传, the default 0 and any unknown status: no label and the delete icon.
                usernameTv.setText("");
                stateIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.seal_ic_group_manager_del));
            }
            // The local file path is loaded as the thumbnail in every upload state, not the online
            // URL.
            ImageLoader.getInstance().displayImage(bean.localFileUrl, avatarView);
        }

        return convertView;
    }

    @Override
    public int getCount() {

        // One extra cell per enabled button, so with 4 files and only add on the count is 5.
        if (isAllowDelete && isAllowAdd) {
            return list != null ? list.size() + 2 : 2;
        } else if (isAllowDelete || isAllowAdd) {
            return list != null ? list.size() + 1 : 1;
        }else {
            return list != null ? list.size() : 0;
        }
    }

    @Override
    public FileUpBean getItem(int position) {
        // Only valid for file positions below the list size; button positions lie past the end of
        // the list.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setAllowDeleteMember(boolean isAllowDelete) {
        this.isAllowDelete = isAllowDelete;
        notifyDataSetChanged();
    }

    public void setAllowAddMember(boolean isAllowAdd) {
        // Unlike setAllowDeleteMember this does not redraw, so the added cell appears only after
        // the next notifyDataSetChanged, for example from updateListView.
        this.isAllowAdd = isAllowAdd;
    }


    /**
     * Keeps the given list itself, not a copy. With a limit of 2 and 5 items, only the first 2
     * stay, as a subList view of the caller's list. A null list is accepted and kept as an empty
     * list, so getCount then counts only the button cells.
     */
    public void updateListView(List<FileUpBean> list) {
        //如果显示成员数量大于0
        if (showMemberLimit > 0 && list != null && list.size() > showMemberLimit) {
            this.list = list.subList(0, showMemberLimit);
        } else {
            this.list = list != null ? list : new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void addListView(List<FileUpBean> list) {

        // Appends into the current list itself, so when that is the caller's list or a subList
        // view of it, the caller's list grows too; the display limit is then applied again. The
        // argument must not be null.
        this.list.addAll(list);
        updateListView(this.list);
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    public interface OnItemClickedListener {

        void onAddOrDeleteMemberClicked(boolean isAdd);

        void onMemberClicked(FileUpBean bean);
    }

    private class ViewHolder {

        String avatarUrl;

        ImageView avatarView;
        ImageView stateIconView;
        TextView usernameTv;
    }

    public List<FileUpBean> getList() {
        return list;
    }

    public ArrayList<String> getListString() {
        // Collects local paths in list order; button cells have no bean and are left out.
        ArrayList<String> strings = new ArrayList<>();
        for (FileUpBean bean : getList()) {
            strings.add(bean.localFileUrl);
        }
        return strings;
    }

    public void noti(FileUpBean fileUpBean, int imagePos) {
        // imagePos must index the file list; the bean there is replaced and the grid redrawn to
        // show its new status.
        getList().set(imagePos, fileUpBean);
        notifyDataSetChanged();
    }

    public static class FileUpBean {
        public String localFileUrl;
        public String onlineUrl;
        /**
         * Defaults to 0, which getView treats the same as 未上传.
         */
        public int upStatues = 0;

        public FileUpBean(int upStatues, String localFileUrl, String onlineUrl) {
            this.upStatues = upStatues;
            this.localFileUrl = localFileUrl;
            this.onlineUrl = onlineUrl;
        }
    }


}
