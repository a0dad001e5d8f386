package com.tencent.qqmusiccommon.cgi.converter.base;

/**
 * One wire format of module requests: how the request body is packed, how params and response
 * values cross a Parcel, how the response is parsed and how a module's data becomes a typed value.
 */
public final class MRConverter {
    public final String name;
    public final MRequestConverter requestPacker;
    public final AnyItemParcelable itemParcelable;
    public final MResponseConverter responseParser;
    public final AnyItemParcelable parcelable;
    public final AnyItemConverter converter;

    public MRConverter(String name, MRequestConverter requestPacker, AnyItemParcelable itemParcelable,
                       MResponseConverter responseParser, AnyItemParcelable parcelable, AnyItemConverter converter) {
        this.name = name;
        this.requestPacker = requestPacker;
        this.itemParcelable = itemParcelable;
        this.responseParser = responseParser;
        this.parcelable = parcelable;
        this.converter = converter;
    }
}
