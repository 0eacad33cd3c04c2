package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.i;
import com.google.android.gms.common.util.z;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.zzn;

final class h extends com.google.android.gms.common.api.a_2.a_3
{
    @Override
    public final int getPriority()
    {
        return 2;
    }

    @Override
    public final com.google.android.gms.common.api.a_2.f a(Context context, Looper looper,
    com.google.android.gms.common.internal.f config, Object options,
    i.b callbacks, i.c listener)
    {
        // A non-null options object of any other type throws ClassCastException here.
        c.a_2 plusOptions = (c.a_2) options;
        // fall back to default options when none were supplied
        if (plusOptions == null)
        {
            plusOptions = new c.a_2();
        }
        // The context's package name fills two arguments, and the second String array is always
        // empty.
        zzn params = new zzn(config.Uh().name, z.d(config.Uk()),
        plusOptions.cAA.toArray(new String[0]), new String[0],
        context.getPackageName(), context.getPackageName(), null,
        new PlusCommonExtras());
        return new com.google.android.gms.plus.internal.h(context, looper, config,
        params, callbacks, listener);
    }
}
