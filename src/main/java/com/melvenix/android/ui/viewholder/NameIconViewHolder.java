/*
 * Caches an icon and a name text view found in one row view. The fields are public, so list code
 * sets them directly without getters.
 */
package com.melvenix.android.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mlfjnp.yzj.R;

public class NameIconViewHolder {

	public ImageView icon;
	public TextView nameView;

	public NameIconViewHolder(View view) {
		icon = (ImageView) view.findViewById(R.id.iv_img);
		nameView = (TextView) view.findViewById(R.id.tv_mid_1st_name);
	}
}
