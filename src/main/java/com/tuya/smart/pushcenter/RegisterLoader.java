/*
 * Creates push specs by reflection from a fixed list of class names and adds each to the given
 * register. A class that is absent or cannot be instantiated or cast is skipped after its stack
 * trace is printed, so the rest still load.
 */
package com.tuya.smart.pushcenter;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.pushcenter.register.PCenterRegister;
import com.tuya.smart.pushcenter.spec.IPushSpec;

public class RegisterLoader {
    private static String[] registers = {"com.tuya.smart.pushcenter.CommonRegister",
            "com.tuya.smart.camera.push.DoorBellRegister",
            "com.tuya.smart.pushcenter.DoorBellRegister",
            "com.tuya.smart.camera.push.AcDoorBellRegister"};
    public static void registerPCenter(PCenterRegister pCenterRegister){
        for (String path : registers) {
            try {
                Class<?> commonRegister = Class.forName(path);
                // newInstance requires a no-argument constructor the caller can access, and the
                // class must implement IPushSpec, or the entry is skipped.
                IPushSpec spec = (IPushSpec) commonRegister.newInstance();
                pCenterRegister.addRegister(spec);
                L.i("RegisterLoader", path + "  load success");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
