package androidx.databinding;

/**
 * The app's merged data-binding mapper (written by hand, as no data-binding compiler runs):
 * DataBindingUtil asks it for every binding. It registers the app module's mapper, whose
 * collectDependencies brings in the base adapters, platform, framework and permission mappers.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.tencent.qqmusicrecognition.DataBinderMapperImpl());
    }
}
