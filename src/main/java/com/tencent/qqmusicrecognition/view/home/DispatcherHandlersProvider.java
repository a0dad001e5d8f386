package com.tencent.qqmusicrecognition.view.home;

import com.tencent.qqmusicrecognition.view.dispatcher.DispatcherHandler;
import com.tencent.qqmusicrecognition.view.dispatcher.FixThirdLaunchDispatcherHandler;
import com.tencent.qqmusicrecognition.view.dispatcher.InitApplicationDispatcherHandler;
import com.tencent.qqmusicrecognition.view.dispatcher.PrivacyDispatcherHandler;
import com.tencent.qqmusicrecognition.view.dispatcher.PushDispatcherHandler;
import com.tencent.qqmusicrecognition.view.dispatcher.QQLoginDispatcherHandler;
import com.tencent.qqmusicrecognition.view.dispatcher.RequestPermissionDispatcherHandler;
import com.tencent.qqmusicrecognition.view.dispatcher.SchemeLaunchDispatcherHandler;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

@Metadata(mv={1, 4, 1}, d1="\0\f\n\0\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\u0010\0\u001a\b\u0012\u0004\u0012\u00020\u00020\u0001H\n\u00a2\u0006\u0002\b\u0003", d2={"<anonymous>", "", "Lcom/tencent/qqmusicrecognition/view/dispatcher/DispatcherHandler;", "invoke"})
final class DispatcherHandlersProvider
extends Lambda<List<DispatcherHandler>>
implements Function0<List<DispatcherHandler>> {
    public static final DispatcherHandlersProvider instance = new DispatcherHandlersProvider();

    DispatcherHandlersProvider() {
        super(0);
    }

    @Override
    public final List<DispatcherHandler> invoke() {
        ArrayList<DispatcherHandler> arrayList = new ArrayList<DispatcherHandler>();
        arrayList.add((DispatcherHandler)new PrivacyDispatcherHandler());
        arrayList.add((DispatcherHandler)new RequestPermissionDispatcherHandler());
        arrayList.add((DispatcherHandler)new InitApplicationDispatcherHandler());
        arrayList.add((DispatcherHandler)new PushDispatcherHandler());
        arrayList.add((DispatcherHandler)new QQLoginDispatcherHandler());
        arrayList.add((DispatcherHandler)new FixThirdLaunchDispatcherHandler());
        arrayList.add((DispatcherHandler)new SchemeLaunchDispatcherHandler());
        return arrayList;
    }
}
