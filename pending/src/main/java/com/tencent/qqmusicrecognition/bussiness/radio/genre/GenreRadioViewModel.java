package com.tencent.qqmusicrecognition.bussiness.radio.genre;

import com.tencent.qqmusicrecognition.bussiness.radio.DefaultRadioDiff;
import com.tencent.qqmusicrecognition.bussiness.radio.DefaultRadioViewModel;
import com.tencent.qqmusicrecognition.bussiness.radio.IRadioDiff;

import kotlin.Metadata;

@Metadata(mv = {1, 4, 1}, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u00072\u00020\u0001:\u0001\u0007B\u0005\u00a2\u0006\u0002\u0010\u0002R\u0014\u0010\u0003\u001a\u00020\u0004X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\b"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/radio/genre/GenreRadioViewModel;", "Lcom/tencent/qqmusicrecognition/bussiness/radio/DefaultRadioViewModel;", "()V", "diff", "Lcom/tencent/qqmusicrecognition/bussiness/radio/IRadioDiff;", "getDiff", "()Lcom/tencent/qqmusicrecognition/bussiness/radio/IRadioDiff;", "Companion", "app_release"})
public final class GenreRadioViewModel extends DefaultRadioViewModel {
    public static final Companion Companion = new Companion((byte) 0);
    private final IRadioDiff diff = new DefaultRadioDiff();

    @Metadata(mv = {1, 4, 1}, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/radio/genre/GenreRadioViewModel$Companion;", "", "()V", "TAG", "", "app_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    @Override
    public final IRadioDiff getDiff() {
        return this.diff;
    }
}
