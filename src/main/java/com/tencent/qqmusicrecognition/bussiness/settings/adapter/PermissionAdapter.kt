/*
 * Shows a settings list of permissions in a RecyclerView. Each item's sealed subtype picks its
 * view type, createVH inflates the matching layout, and bindVH fills in the views. State rows show
 * an on/off title and how many permissions they hold. Permission rows show a name and either an
 * enabled icon or an enable button. Tapping the button reports a click, looks the name up in
 * PermissionRegistry and, if it is found, asks PermissionManager for that group, logging the
 * result on the UI scheduler.
 */
package com.tencent.qqmusicrecognition.bussiness.settings.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.platform.AppContext
import com.tencent.tme.platform.permission.PermissionManager
import com.tencent.tme.platform.permission.PermissionManager.PermissionGroup
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.report.ClickExposeReportUtil
import com.tencent.qqmusicrecognition.bussiness.report.PermissionConfig
import com.tencent.qqmusicrecognition.bussiness.settings.adapter.PermissionAdapter.IPermissionItem.PermissionItem
import com.tencent.qqmusicrecognition.bussiness.settings.adapter.PermissionAdapter.IPermissionItem.StateItem
import com.tencent.qqmusicrecognition.permission.PermissionRegistry
import com.tencent.qqmusicrecognition.recognize.RxSchedulers
import com.tencent.qqmusicrecognition.recyclerview.BaseRVAdapter
import com.tencent.qqmusicrecognition.recyclerview.BaseViewHolder
import com.tencent.qqmusicrecognition.util.AppResources
import android.widget.TextView

class PermissionAdapter(context: Context) : BaseRVAdapter<PermissionAdapter.IPermissionItem>(context) {

	// 10: state header row, 11: single permission row
	override fun itemType(position: Int, obj: IPermissionItem): Int = when (obj) {
		is StateItem -> 10
		is PermissionItem -> 11
	}

	/**
	 * Being sealed lets itemType's when cover both subtypes without an else branch.
	 */
	sealed class IPermissionItem {
		class StateItem(private val isOn: Boolean, val permissions: List<PermissionItem>) : IPermissionItem() {
			/**
			 * The title is fixed once, at construction, from isOn; later changes to isOn are not
			 * possible since it is a private val.
			 */
			var title: String = if (isOn) AppResources.getString(R.string.state_permission_on) else AppResources.getString(R.string.state_permission_off)
			/**
			 * This holds the same list as permissions; bindVH counts permissions, not children.
			 */
			var children: List<PermissionItem> = permissions
		}

		class PermissionItem(name: String, isOn: Boolean) : IPermissionItem() {
			val name = name
			val isOn = isOn
		}
	}

	inner class StateHolder(itemView: View) : BaseViewHolder<StateItem>(itemView)
	inner class PermissionHolder(itemView: View) : BaseViewHolder<PermissionItem>(itemView)

	override fun createVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val inflater = LayoutInflater.from(context)

		return when (viewType) {
			10 -> StateHolder(inflater.inflate(R.layout.item_permission_state, parent, false))
			11 -> PermissionHolder(inflater.inflate(R.layout.item_permission, parent, false))
			else -> PermissionHolder(inflater.inflate(R.layout.item_permission, parent, false))
		}
	}

	/**
	 * Views are filled only when the holder kind matches the item kind; a mismatched pair leaves
	 * the recycled view as it was.
	 */
	override fun bindVH(holder: RecyclerView.ViewHolder, position: Int) {
		val item = items[position]
		if (holder is StateHolder && item is StateItem) {
			holder.containerView.findViewById<TextView>(R.id.tv_state)!!.text = item.title
			holder.containerView.findViewById<TextView>(R.id.tv_count)!!.text = item.permissions.size.toString()
		} else if (holder is PermissionHolder && item is PermissionItem) {
			holder.containerView.findViewById<TextView>(R.id.tv_permission_name)!!.text = item.name
			// Setting the listener on each bind replaces the one left from the holder's previous
			// item.
			holder.containerView.findViewById<View>(R.id.btn_enable_permission)!!.setOnClickListener {

				/* 请求不同的运行时权限 */
				ClickExposeReportUtil.reportClick(PermissionConfig.clickEvent.value)
				// A name missing from the registry makes the tap only report the click.
				val label = PermissionRegistry.getPermissions()[item.name]
				if (label != null) AppContext.get()
						.getManager(PermissionManager::class.java)
						.request(context as AppCompatActivity, PermissionGroup(item.name, label))
						.observeOn(RxSchedulers.ui())
						.subscribe({
							Logger.i(TAG, "[bind] request permission")
						}, {
							Logger.e(TAG, "[bind] request permission exception: ", it)
						})
			}

			// Both views are set in each branch because holders are reused, so one stale
			// visibility would carry over from another row.
			if (item.isOn) {
				holder.containerView.findViewById<View>(R.id.iv_permission_enable)!!.visibility = View.VISIBLE
				holder.containerView.findViewById<View>(R.id.btn_enable_permission)!!.visibility = View.GONE
			} else {
				holder.containerView.findViewById<View>(R.id.iv_permission_enable)!!.visibility = View.GONE
				holder.containerView.findViewById<View>(R.id.btn_enable_permission)!!.visibility = View.VISIBLE
			}
		}
	}

	companion object {
		private const val TAG = "PermissionAdapter"
	}
}
