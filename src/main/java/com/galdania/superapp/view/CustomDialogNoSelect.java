/*
 * Declares an empty nested Builder type with no members or behavior.
 */
package com.galdania.superapp.view;

/**
 * DaemonService only holds a field of this class's Builder type.
 */
public class CustomDialogNoSelect {

    public static class Builder {
    }
}
