package com.google.android.gms.plus;

import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.m;
import com.google.android.gms.common.api.p;

import java.util.Collection;

@Deprecated
public interface b
{
    @Deprecated
    public abstract com.google.android.gms.plus.a.a.a_2 e(i client);

    @Deprecated
    public abstract k<a_2> f(i client);

    @Deprecated
    public abstract k<a_2> a(i client, String text);

    @Deprecated
    public abstract k<a_2> a(i client, Collection<String> collection);

    /**
     * A call with exactly one String binds to the single-String overload, not this varargs one.
     */
    @Deprecated
    public abstract k<a_2> a(i client, String... values);

    @Deprecated
    public abstract k<a_2> a(i client, int number, String text);
    
    /**
     * Inside b, the name a_2 means this nested type, not the top-level a_2 in this package.
     */
    @Deprecated
    public static interface a_2
    extends m, p
    {
        @Deprecated
        public abstract com.google.android.gms.plus.a.a.b Xb();

        @Deprecated
        public abstract String Xc();
    }

    @Deprecated
    public static interface b_2
    {
        @Deprecated
        public static final int cAq = 0;
        @Deprecated
        public static final int cAr = 1;
    }
}
