/*
 * Builds one Glide image load into an ImageView from a chain of options. A companion factory picks
 * the Glide RequestManager scope from a fragment, an activity or a plain context. Each setter
 * stores its option in a mutable field and returns the same builder. into() then reads every field
 * once to assemble and start the request. getDefaultTransformations supplies the shape chain used
 * by both the main image and a thumbnail placeholder, so options must be set before into() is
 * called.
 */
package com.galvonex.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.galvonex.log.Logger
import transformations.BlurTransformation
import transformations.CircleBorderTransformation
import transformations.CropCircleTransformation
import transformations.FitCenterTransformation
import transformations.RoundedCornersTransformation
import transformations.TintTransformation

/**
 * The three scopes are checked in order fragment, activity, ctx; each factory passes exactly one
 * non-null argument, and if all were null the ctx!! calls would throw.
 */
class GlideRequestBuilder private constructor(
    fragment: Fragment?,
    activity: Activity?,
    ctx: Context?
) {
    private val tag = GlideRequestBuilder::class.java.simpleName
    private val requestManager: RequestManager =
        if (fragment != null) Glide.with(fragment) else if (activity != null) Glide.with(
            activity
        ) else Glide.with(
            ctx!!
        )
    /**
     * A fragment must already be attached when the builder is created, because fragment.context!!
     * throws on a detached fragment.
     */
    private val context: Context = if (fragment != null) fragment.context!! else activity ?: ctx!!
    /**
     * These nullable option fields mean "not set" when null, and into() skips the matching step.
     */
    private var size: SizeParams? = null
    private var crossFade = true
    private var placeholder: PlaceholderParams? = null
    private var useBorder = false
    private var borderParams: BorderParams? = null
    private var cornerRadius: Int? = null
    private var tintColor: Int? = null
    private var blurRadius: Int? = null
    private var imageRes: Int? = null

    /**
     * Blur is added after every other transformation in into(), so it softens the already shaped
     * and tinted bitmap.
     */
    fun setBlurRadius(radius: Int = 65): GlideRequestBuilder {
        blurRadius = radius
        return this
    }

    /**
     * Height defaults to width, so setSize(96) requests a 96x96 override.
     */
    fun setSize(width: Int, height: Int = width): GlideRequestBuilder {
        size = SizeParams(width, height)
        return this
    }

    fun setPlaceholder(
        res: Int,
        withBorder: Boolean = false
    ): GlideRequestBuilder {
        // withBorder is stored as the transformation flag, which makes into() load the placeholder
        // as a transformed thumbnail instead of a plain placeholder drawable.
        placeholder = PlaceholderParams(res, withBorder)
        return this
    }

    fun setTintColor(color: Int): GlideRequestBuilder {
        tintColor = color
        return this
    }

    fun setCornerRadius(radius: Int): GlideRequestBuilder {
        // The argument is a dimension resource id, converted here to whole pixels; the value is
        // only used when useBorder is false.
        cornerRadius = context.resources.getDimensionPixelOffset(radius)
        return this
    }

    fun setPlaceholderWithBorder(
        res: Int = com.galvonex.common.res.R.drawable.common_img_people,
        withBorder: Boolean = false
    ): GlideRequestBuilder {
        // useBorder switches the shape step from rounded corners to a circle for the main image
        // and for any thumbnail placeholder.
        useBorder = true
        return setPlaceholder(
            res,
            withBorder
        )
    }

    fun setUrlWithSpec(url: String?, spec: Int? = null) = apply {
        if (spec != null && url != null) {
            // For example, spec 180 turns "a.jpg" into "a.jpg?spec=180" and "a.jpg?w=1" into
            // "a.jpg?w=1&spec=180"; a null spec or url leaves the url unchanged.
            val base = if (url.contains("?")) "&" else "?"
            val uncheckedUrl = url.plus("${base}spec=$spec")
            this.url = uncheckedUrl
        } else {
            this.url = url
        }
    }


    fun setImageRes (res: Int) = apply {
        imageRes = res
    }

    /**
     * Steps run in this order: source, size override, disk cache, placeholder, transformations,
     * cross-fade, then the load starts.
     */
    fun into(imageView: ImageView) {
        val requestBuilder =
            if (imageRes != null) {
                // A drawable resource takes priority over any url that has been set.
                requestManager.load(imageRes ?: 0)
            } else {
                requestManager.load(url)
            }
        size?.run {
            requestBuilder.override(size!!.width, size!!.height)
        }
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL)
        if (placeholder != null) {
            if (placeholder!!.transformation) {
                // The placeholder is loaded as a thumbnail so the default transformations apply to it
                val thumbnailRequest = Glide.with(context).load(placeholder!!.drawableRes)
                    .transform(*getDefaultTransformations().toTypedArray())
                requestBuilder.thumbnail(thumbnailRequest)
            } else {
                requestBuilder.placeholder(placeholder!!.drawableRes)
            }
        }
        // The list starts with fit-center and the shape step, then tint and blur are appended, so
        // they apply in that order.
        val defaultTransformList: MutableList<Transformation<Bitmap>> =
            getDefaultTransformations()
        if (tintColor != null) {
            defaultTransformList.add(
                TintTransformation(
                    context, ContextCompat.getColor(context, tintColor!!)
                )
            )
        }
        if (blurRadius != null) {
            defaultTransformList.add(
                BlurTransformation(context, blurRadius!!)
            )
        }
        if (defaultTransformList.size > 0) requestBuilder.transform(
            *defaultTransformList.toTypedArray()
        )
        if (crossFade) requestBuilder.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
        requestBuilder.into(imageView)
    }

    /**
     * Returns a fresh mutable list on each call, so into() can append tint and blur without
     * changing the chain given to the thumbnail.
     */
    private fun getDefaultTransformations(): MutableList<Transformation<Bitmap>> {
        val transformations = arrayListOf<Transformation<Bitmap>>(
            FitCenterTransformation(context)
        )
        if (useBorder) {
            // A border ring is drawn only when borderParams is present; otherwise the image is
            // just cropped to a circle.
            if (borderParams != null) {
                Logger.d(
                    tag,
                    "getDefaultTransformations : borderParams is exits. width = ${borderParams?.width}"
                )
                transformations.add(
                    CircleBorderTransformation(
                        context,
                        borderParams!!.width,
                        borderParams!!.color
                    )
                )
            }
            else {
                Logger.d(tag, "getDefaultTransformations : borderParams is null")
                transformations.add(
                    CropCircleTransformation(context)
                )
            }
        }
        else {
            // Rounded corners use a margin of 0 and apply to all four corners.
            if (cornerRadius != null) transformations.add(
                RoundedCornersTransformation(
                    context,
                    cornerRadius!!,
                    0,
                    RoundedCornersTransformation.CornerType.ALL
                )
            )
        }
        return transformations
    }

    private data class SizeParams(val width: Int, val height: Int)
    private data class PlaceholderParams(val drawableRes: Int, val transformation: Boolean)
    private data class BorderParams(val color: Int, val width: Int)
    private var url: String? = null

    /**
     * Fixes the spec query value at 180 and otherwise follows setUrlWithSpec.
     */
    fun setThumbnailUrl(url: String?) = apply {
        setUrlWithSpec(url, 180)
    }

    companion object RequestBuilderFactory {

        /**
         * gen an RequestBuilder from a Fragment
         */
        fun fromFragment(fragment: Fragment): GlideRequestBuilder {
            return GlideRequestBuilder(
                fragment,
                null,
                null
            )
        }

        /**
         * gen an RequestBuilder from an Activity
         */
        fun fromActivity(activity: Activity): GlideRequestBuilder {
            return GlideRequestBuilder(
                null,
                activity,
                null
            )
        }

        /**
         * gen an RequestBuilder from a Context
         */
        fun fromContext(context: Context): GlideRequestBuilder {
            return GlideRequestBuilder(
                null,
                null,
                context
            )
        }
    }
}
