/*
 * Loads the user's roles for a project through HotelModel and keeps them, with the current project
 * id, in GlobalState, where hasRole and hasAnyRole read them. updateUserRoles sets the
 * project-changed and roles-changed flags by comparing against the previous state before
 * overwriting it, then broadcasts a role-change event through Router. Work runs on a MainScope,
 * and clearRoles empties the cached state and cancels loads in flight.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.tuya.hotel.room.common.api.bean.UserRoleBean
import com.tuya.hotel.room.common.api.helper.IUserRoleHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

internal class UserRoleHelper(private val context: Context) : IUserRoleHelper {

    private val scope = MainScope()
    private val repository = HotelModel(context)

    private fun updateUserRoles(projectId: String, list: ArrayList<UserRoleBean>) {
        // 项目是否切换过
        GlobalState.projectChanged = GlobalState.currentProjectId != projectId
        // An empty list with no roles cached before leaves rolesChanged at its previous value.
        if (list.isNotEmpty() || GlobalState.userRoles != null) {
            // Roles are compared by their toString text: with nothing cached and one new role,
            // "null" differs from the list's bracketed text, so rolesChanged becomes true.
            val oldResult = GlobalState.userRoles.toString()
            val newResult = list.toString()
            // 比对项目下的角色是否有变化
            GlobalState.rolesChanged = oldResult != newResult
        }
        // 缓存当前projectId
        GlobalState.currentProjectId = projectId
        // 缓存当前项目的所有角色权限
        GlobalState.userRoles = list
        // 通知用户切换了门店
        val bundle = Bundle()
        bundle.putBoolean("key_user_role_change", true)
        // The event is sent on every successful load, even when neither flag changed.
        Router.sendEvent("event_tuya_smart_hotel", bundle)
    }

    override fun loadRoles(
        projectId: String,
        callback: (ArrayList<UserRoleBean>?, BusinessException?) -> Unit
    ) {
        scope.launch {
            try {
                // 请求角色列表
                val roles = repository.getUserRoles(projectId)
                // 保存角色列表并更新角色状态
                updateUserRoles(projectId, roles)
                callback(roles, null)
            } catch (e: BusinessException) {
                callback(null, e)
            }
        }
    }

    /**
     * 一样则代表用户拥有当前角色权限
     */
    override fun hasRole(resourceCode: String): Boolean {
        val roles = GlobalState.userRoles
        // A null cache, as after clearRoles, yields false.
        roles?.forEach {
            if (resourceCode == it.resourceCode) {
                return true
            }
        }
        return false
    }

    /**
     * 门店角色是否切换过
     */
    override fun hasAnyRole(): Boolean {
        return GlobalState.projectChanged || GlobalState.rolesChanged
    }

    override fun clearRoles() {
        // The cached roles and project are dropped and a load still running is cancelled; a later
        // loadRoles runs as before.
        GlobalState.userRoles = null
        // After this, the next updateUserRoles treats any non-empty project id as a changed
        // project.
        GlobalState.currentProjectId = ""
        scope.coroutineContext.cancelChildren()
    }

}
