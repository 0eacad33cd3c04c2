package com.google.android.gms.plus;

public final class e
{
    private e()
    {
    }
    
    public static final class a_2
    {
        /**
         * These compile-time constants are inlined into callers, so changing one requires
         * recompiling them.
         */
        public static final int ic_plusone_small_off_client = 2131231156;
        public static final int ic_plusone_medium_off_client = 2131231155;
        public static final int ic_plusone_tall_off_client = 2131231158;
        public static final int ic_plusone_standard_off_client = 2131231157;
        
        private a_2()
        {
        }
    }
}
