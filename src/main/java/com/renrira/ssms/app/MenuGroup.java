package com.renrira.ssms.app;

import com.renrira.ssms.app.model.Menu;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A titled group of dashboard menus, with the action menus shown for the group.
 */
@Getter
@Setter
public class MenuGroup {
    private String label;
    /**
     * Start empty, so a group whose JSON lacks these keys still has lists.
     */
    private List<Menu> menus = new ArrayList<>();
    private List<Menu> actions = new ArrayList<>();
}
