/*
 * Stands in for com.intrusoft.sectionedrecyclerview (IntruderShanky's SectionedRecyclerView),
 * which no registry here serves: the members ChatSectionAdapter uses, written from its public API.
 */
package com.intrusoft.sectionedrecyclerview;

import java.util.List;

/** A section (header) with its child items. */
public interface Section<C> {
    List<C> getChildItems();
}
