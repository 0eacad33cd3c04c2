package com.google.android.gms.plus;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.k;

/**
 * Every method here is deprecated and takes an i client as its sole argument.
 */
@Deprecated
public interface a_2
{
    @Deprecated
    public abstract void c(i client);

    @Deprecated
    public abstract String d(i client);

    @Deprecated
    public abstract k<Status> b(i client);
}
