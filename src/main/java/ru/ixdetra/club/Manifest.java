package ru.ixdetra.club;

public final class Manifest
{
    public static final class permission
    {
        /**
         * Permission name string, built on the ru.ixdetra.club package prefix.
         */
        public static final String C2D_MESSAGE = "ru.ixdetra.club.permission.C2D_MESSAGE";
    }

}
