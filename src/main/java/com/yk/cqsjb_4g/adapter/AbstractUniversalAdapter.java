/*
 * Backs an AdapterView with a caller-supplied List that it keeps by reference and changes in
 * place, inflating every row from one layout id. getView gets a recycled or new ViewHolder and
 * passes it, with the item, to the subclass's onSetData, which binds the row. The plain mutators
 * call notifyDataSetChanged afterwards, while the WithoutRefresh ones leave the refresh to the
 * caller, so a batch of those must be followed by a notify.
 */
package com.yk.cqsjb_4g.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class AbstractUniversalAdapter<T> extends BaseAdapter {

  protected Context mContext;
  /**
   * The constructor stores the given list itself, so changes the caller makes to it show up here,
   * and a null list makes getCount throw.
   */
  protected List<T> mDataList;
  private int layoutId;

  private OnItemClickListener<T> onItemClickListener;

  public AbstractUniversalAdapter(Context context, List<T> dataList, int layoutId) {
    this.mContext = context;
    mDataList = dataList;
    this.layoutId = layoutId;
  }

  @Override public int getCount() {
    return mDataList.size();
  }

  @Override public T getItem(int position) {
    return mDataList.get(position);
  }

  /**
   * Ids are just positions, so an item's id shifts when items before it are inserted or removed.
   */
  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    // ViewHolder.get sets a recycled row's holder to this position.
    ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
    onSetData(holder, mDataList.get(position), position);
    return holder.getConvertView();
  }

  public List<T> getDataList() {
    return mDataList;
  }

  public void clearWithoutRefresh() {
    mDataList.clear();
  }

  public void add(List<T> dataList) {
    mDataList.addAll(dataList);
    notifyDataSetChanged();
  }

  /**
   * Each element goes in at the same index, so the batch ends up reversed: inserting [a, b] at 0
   * into [x] gives [b, a, x].
   */
  public void add(int position, List<T> dataList) {
    for (T entity : dataList) {
      mDataList.add(position, entity);
    }
    notifyDataSetChanged();
  }

  /**
   * Replaces the whole contents with dataList and refreshes once, through add.
   */
  public void replace(List<T> dataList) {
    mDataList.clear();
    add(dataList);
  }

  /**
   * An empty list returns null without using position; the finally block refreshes on both paths,
   * even when List.remove throws for an out-of-range position.
   */
  public T remove(int position) {
    try {
      if (mDataList.size() > 0) {
        return mDataList.remove(position);
      }

      return null;
    } finally {
      notifyDataSetChanged();
    }
  }

  public T removeWithoutRefresh(int position) {
    if (mDataList.size() > 0) {
      return mDataList.remove(position);
    }
    return null;
  }

  public void removeAll() {
    if (mDataList != null) {
      mDataList.clear();
      notifyDataSetChanged();
    }
  }

  public void add(T data) {
    mDataList.add(data);
    notifyDataSetChanged();
  }

  public void add(int position, T data) {
    mDataList.add(position, data);
    notifyDataSetChanged();
  }

  public void addWithoutRefresh(int position, T data) {
    mDataList.add(position, data);
  }

  public void replace(int position, T data) {
    mDataList.set(position, data);
    notifyDataSetChanged();
  }

  public void replaceWithoutRefresh(int position, T data) {
    mDataList.set(position, data);
  }

  /**
   * 获取资源文件字符串
   *
   * @param stringResId stringResId
   * @return res string
   */
  protected String getStringResById(int stringResId) {
    return mContext.getString(stringResId);
  }

  /**
   * Subclasses call this from their own row listeners; with no listener set it does nothing.
   */
  protected void onItemClick(int position, T data) {
    if (onItemClickListener != null) {
      onItemClickListener.onItemClick(position, data);
    }
  }

  protected abstract void onSetData(ViewHolder holder, T data, int position);

  public interface OnItemClickListener<T> {
    void onItemClick(int position, T data);
  }

  public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }
}
