/*
 * Wraps one inflated list row and stores itself as the row view's tag, so a recycled row hands
 * back the same holder with only its position updated. Setters look up child views by id and
 * return the holder for chaining; most skip a missing view, while a few use the lookup result
 * directly. The layout, padding and most text setters first force the view visible, so a row
 * hidden for one item reappears once it is bound with content for another. Images are set directly
 * or loaded through Glide with the holder's context.
 */
package com.yk.cqsjb_4g.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.cqsjb_4g.R;

public class ViewHolder {

  private Context context;

  private View mConvertView;

  private int mPosition;

  private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {

    this.context = context;
    mPosition = position;

    // Inflating with attachToRoot false applies the parent's layout params but leaves adding the
    // row to the AdapterView.
    mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
    // get reads this tag back, and its cast assumes every recycled view was created by this
    // constructor.
    mConvertView.setTag(this);
  }

  public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
      int position) {
    if (convertView == null) {
      return new ViewHolder(context, parent, layoutId, position);
    } else {
      // Only the position changes; the context from the first creation is kept.
      ViewHolder holder = (ViewHolder) convertView.getTag();
      holder.setPosition(position);
      return holder;
    }
  }

  /**
   * findViewById searches the row on every call with no caching, and returns null for an id that
   * is not in this layout.
   */
  public View getView(int viewId) {
    return mConvertView.findViewById(viewId);
  }

  public void setPosition(int position) {
    mPosition = position;
  }

  public int getPosition() {
    return mPosition;
  }

  public View getConvertView() {
    return mConvertView;
  }

  public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
    getView(viewId).setOnClickListener(listener);

    return this;
  }

  public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
    getView(viewId).setOnLongClickListener(listener);

    return this;
  }

  /**
   * Hiding uses GONE, so the view gives up its space; a view that is already INVISIBLE is left as
   * it is when visible is false.
   */
  public ViewHolder setVisibility(int viewId, boolean visible) {
    View view = getView(viewId);
    if (view != null) {
      if (visible) {
        if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE) {
          view.setVisibility(View.VISIBLE);
        }
      } else {
        if (view.getVisibility() == View.VISIBLE) {
          view.setVisibility(View.GONE);
        }
      }
    }
    return this;
  }

  /**
   * The params are applied once per view: the first call stores them under a tag, and later calls
   * on the same, possibly recycled, view are ignored even when they pass different params.
   */
  public ViewHolder setLayoutParams(int viewId, ViewGroup.LayoutParams layoutParams) {
    View view = getView(viewId);
    if (view != null) {
      setVisibility(viewId, true);
      Object setParams = view.getTag(R.id.id_vh_layout_params);
      if (setParams == null) {
        view.setLayoutParams(layoutParams);
        view.setTag(R.id.id_vh_layout_params, layoutParams);
      }
    }
    return this;
  }

  public ViewHolder setPadding(int viewId, int left, int top, int right, int bottom) {
    View view = getView(viewId);
    if (view != null) {
      setVisibility(viewId, true);
      view.setPadding(left, top, right, bottom);
    }
    return this;
  }

  /**
   * The size is in raw pixels, not sp, so callers pass a value that is already scaled for the
   * screen.
   */
  public ViewHolder setTextSize(int textViewId, int textSize) {
    TextView texView = (TextView) getView(textViewId);
    if (texView != null) {
      setVisibility(textViewId, true);
      texView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
    return this;
  }

  /**
   * Spacing is applied only when the view already has nonzero extra spacing, and the multiplier is
   * kept at 1.0.
   */
  public ViewHolder setLineSpacingExtra(int textViewId, int lineSpacingExtra) {
    TextView texView = (TextView) getView(textViewId);
    if (texView != null && texView.getLineSpacingExtra() != 0.0f) {
      setVisibility(textViewId, true);
      texView.setLineSpacing(lineSpacingExtra, 1.0f);
    }
    return this;
  }

  /**
   * A null text leaves the view untouched, so a recycled row keeps the previous item's text and
   * visibility.
   */
  public ViewHolder setText(int textViewId, String text) {
    TextView texView = null;

    if (text != null) {
      texView = (TextView) getView(textViewId);
      if (texView != null) {
        setVisibility(textViewId, true);
        texView.setText(text);
      }
    }

    return this;
  }

  public ViewHolder setText(int textViewId, int stringResId) {
    TextView textView = (TextView) getView(textViewId);
    if (textView != null) {
      setVisibility(textViewId, true);
      textView.setText(stringResId);
    }

    return this;
  }

  /**
   * Unlike the other setters, this returns the TextView, or null when html is null or the id is
   * not found.
   */
  public TextView setText(int textViewId, Spanned html) {
    TextView textView = null;
    if (html != null) {
      textView = (TextView) getView(textViewId);
      if (textView != null) {
        setVisibility(textViewId, true);
        textView.setText(html);
      }
    }
    return textView;
  }

  public ViewHolder setTextColor(int textViewId, int color) {
    TextView text = (TextView) getView(textViewId);
    if (text != null) {
      setVisibility(textViewId, true);
      text.setTextColor(color);
    }
    return this;
  }

  public ViewHolder setTextColorResource(int textViewId, int colorId) {
    return setTextColor(textViewId, context.getResources().getColor(colorId));
  }

  /**
   * The cast requires an AppCompatTextView; the tint is a single color used for every state.
   */
  public ViewHolder setBackgroundTint(int textViewId, int tintColor) {
    AppCompatTextView tv = (AppCompatTextView) getView(textViewId);
    if (tv != null) {
      ColorStateList colorStateList = ColorStateList.valueOf(tintColor);
      tv.setSupportBackgroundTintList(colorStateList);
    }
    return this;
  }

  public ViewHolder loadImageResource(int imageViewId, int drawableId) {
    ImageView img = (ImageView) getView(imageViewId);
    if (img != null) {
      Glide.with(context).load(drawableId).into(img);
    }
    return this;
  }

  public ViewHolder setImageResource(int imageViewId, int drawableId) {
    ImageView img = (ImageView) getView(imageViewId);
    if (img != null) {
      img.setImageResource(drawableId);
    }
    return this;
  }

  public ViewHolder setBackgroundDrawable(int viewId, Drawable drawable) {
    View view = getView(viewId);
    if (view != null) {
      view.setBackgroundDrawable(drawable);
    }
    return this;
  }

  public ViewHolder setImageDrawable(int imageViewId, Drawable drawable) {
    ImageView img = (ImageView) getView(imageViewId);
    if (img != null) {
      img.setImageDrawable(drawable);
    }
    return this;
  }

  /**
   * A null or empty url changes nothing, so the image from the last item bound to this row stays
   * in place.
   */
  public ViewHolder setImageUrl(int imageViewId, String url) {
    ImageView img = (ImageView) getView(imageViewId);
    if (img != null && !TextUtils.isEmpty(url)) {
      Glide.with(context).load(Uri.parse(url)).into(img);
    }
    return this;
  }

  /**
   * Glide shows the placeholder while it loads; the placeholder is not applied when url is empty.
   */
  public ViewHolder setImageUrl(int imageViewId, int defaultImageResId, String url) {
    ImageView img = (ImageView) getView(imageViewId);
    if (img != null && !TextUtils.isEmpty(url)) {
      Glide.with(context).load(Uri.parse(url)).placeholder(defaultImageResId).into(img);
    }
    return this;
  }

  public ViewHolder setBackgroundResource(int viewId, int resourceId) {
    getView(viewId).setBackgroundResource(resourceId);
    return this;
  }

  public ViewHolder setBackgroundColor(int viewId, int color) {
    getView(viewId).setBackgroundColor(color);
    return this;
  }

  public ViewHolder setDrawableEmpty(int imageViewId) {
    ImageView img = (ImageView) getView(imageViewId);
    img.setImageBitmap(null);
    return this;
  }

  public ViewHolder setSelected(int viewId, boolean isSelected) {
    getView(viewId).setSelected(isSelected);
    return this;
  }

  public ViewHolder setOnItemClickListener(int gridViewId,
      AdapterView.OnItemClickListener onItemClickListener) {
    GridView gridView = (GridView) getView(gridViewId);
    gridView.setOnItemClickListener(onItemClickListener);

    return this;
  }

  public ViewHolder setClickable(int viewId, boolean clickable) {
    View view = getView(viewId);
    if (view != null) {
      view.setClickable(clickable);
    }
    return this;
  }

  /**
   * Puts the click on the whole row rather than on a child; the cast requires the row's root view
   * to be a ViewGroup.
   */
  public ViewHolder setOnClickListener(View.OnClickListener onClickListener) {
    ((ViewGroup) mConvertView).setDescendantFocusability(
        ViewGroup.FOCUS_BLOCK_DESCENDANTS); //Make the entire view can be clicked
    mConvertView.setClickable(true);//Achieve setOnItemClickListener effect
    mConvertView.setOnClickListener(onClickListener);
    return this;
  }

  /**
   * Same row-wide setup as setOnClickListener, but for long clicks.
   */
  public ViewHolder setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
    ((ViewGroup) mConvertView).setDescendantFocusability(
        ViewGroup.FOCUS_BLOCK_DESCENDANTS); //Make the entire view can be clicked
    mConvertView.setClickable(true);//Achieve setOnItemClickListener effect
    mConvertView.setOnLongClickListener(onLongClickListener);
    return this;
  }
}
