package com.hd.walls.ext;

/**
 * Интерфейс, отдающий информацию о Tag для фрагментов
 */
public interface TagProvider {

    /**
     * Tag string under which the fragment is identified.
     */
    String getFragmentTag();
}
