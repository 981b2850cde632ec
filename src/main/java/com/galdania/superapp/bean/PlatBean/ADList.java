package com.galdania.superapp.bean.PlatBean;

import com.galdania.superapp.bean.SubFile;

/**
 * One ad of a list: a material entry with the same fields as SubFile.
 */
public class ADList extends SubFile {
}
