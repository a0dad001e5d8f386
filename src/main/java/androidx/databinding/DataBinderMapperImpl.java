package androidx.databinding;

/**
 * The app's merged data-binding mapper (written by hand, as no data-binding compiler runs):
 * DataBindingUtil asks it for every binding. It registers the app module's mapper, whose
 * collectDependencies brings in the base adapters, platform, framework and permission mappers; the
 * module mappers are also named on their own, by class, so that each one is reached as soon as it
 * is in the build, even while the app module's mapper still waits for some of its bindings.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    private static final String[] MODULE_MAPPERS = {
            "com.tencent.qqmusicrecognition.DataBinderMapperImpl",
            "com.tencent.blackkey.platform.PlatformDataBinderMapper",
            "com.tencent.framework.FrameworkDataBinderMapper",
            "com.tencent.tme.platform.permission.PermissionDataBinderMapper",
    };

    DataBinderMapperImpl() {
        for (String name : MODULE_MAPPERS) {
            final Class<?> mapperClass;
            try {
                mapperClass = Class.forName(name);
            } catch (ClassNotFoundException notInBuild) {
                continue;
            }
            try {
                addMapper((DataBinderMapper) mapperClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + name, e);
            }
        }
    }
}
