/*
 * Abstract contract for families: loading and refreshing them, renaming one by id, reporting the
 * current family id, and paired register and unregister methods for current-family getters and
 * change observers.
 */
package com.tuya.smart.commonbiz.api.family;

import unnamed.BaseService;

public abstract class AbsFamilyService extends BaseService {

    public abstract void unregisterCurrentFamilyGetter(OnCurrentFamilyGetter getter);

    public abstract void registerCurrentFamilyGetter(OnCurrentFamilyGetter getter);

    public abstract void loadFamilies();

    public abstract void refreshFamilies();

    public abstract void updateFamilyName(long familyId, String name);

    public abstract void registerFamilyChangeObserver(OnFamilyChangeObserver observer);

    public abstract void unregisterFamilyChangeObserver(OnFamilyChangeObserver observer);

    public abstract long getCurrentFamilyId();
}
