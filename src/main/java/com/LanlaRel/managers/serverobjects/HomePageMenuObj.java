/*
 * Holds a module's id, name, icon file, file URL and a string array.
 */
package com.LanlaRel.managers.serverobjects;

public class HomePageMenuObj
{
    public String moduleId;
    public String moduleName;
    public String appModuleIconFile;
    public String moduleFileUrl;
    public String[] moduleArr;
}
