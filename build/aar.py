"""Build step for plain Maven: Maven copies the AAR dependencies to target/aar; this unpacks each
one, puts its classes on the class path (target/classes), merges the libraries' manifests into
the app's, and runs aapt once over the app's and the libraries' resources to make R and the
resource package that Robolectric reads.

Usage (from the project folder): python3 build/aar.py <framework-res.apk>
"""
import glob
import os
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

ANDROID = "http://schemas.android.com/apk/res/android"
TOOLS = "http://schemas.android.com/tools"
NAME = "{%s}name" % ANDROID

framework_res = sys.argv[1]
classes = "target/classes"
os.makedirs(classes, exist_ok=True)

ET.register_namespace("android", ANDROID)
ET.register_namespace("tools", TOOLS)
manifest = ET.parse("src/main/AndroidManifest.xml")
root = manifest.getroot()
package = root.get("package")
application = root.find("application")


def key(element):
    return element.tag, element.get(NAME)


def strip_tools(element):
    for e in element.iter():
        for attr in [a for a in e.attrib if a.startswith("{%s}" % TOOLS)]:
            del e.attrib[attr]


def merge(into, element):
    """Adds element under into; an element of the same tag and name gets the new one's children."""
    same = [e for e in into if key(e) == key(element)]
    if not same:
        into.append(element)
    elif element.get(NAME) is not None:
        for child in element:
            merge(same[0], child)


res_dirs, packages = [], []
for aar in sorted(glob.glob("target/aar/*.aar")):
    folder = aar[:-len(".aar")]
    shutil.rmtree(folder, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(folder)
    for jar in [folder + "/classes.jar"] + glob.glob(folder + "/libs/*.jar"):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if n.endswith(".class") and "module-info" not in n])
    if os.path.isdir(folder + "/res"):
        res_dirs.append(folder + "/res")
    text = open(folder + "/AndroidManifest.xml", encoding="utf-8").read().replace("${applicationId}", package)
    lib = ET.fromstring(text)
    packages.append(lib.get("package"))
    strip_tools(lib)
    for permission in lib.findall("uses-permission"):
        merge(root, permission)
    for component in lib.findall("application/*"):
        merge(application, component)

os.makedirs("target/generated-sources/r", exist_ok=True)
manifest.write("target/AndroidManifest.xml", encoding="utf-8", xml_declaration=True)

command = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", "target/AndroidManifest.xml", "-I", framework_res,
           "-J", "target/generated-sources/r", "-F", "target/resources.ap_", "-S", "src/main/res"]
for res in res_dirs:
    command += ["-S", res]
command += ["--extra-packages", ":".join(p for p in packages if p and p != package)]
subprocess.run(command, check=True)

os.makedirs(classes + "/com/android/tools", exist_ok=True)
with open(classes + "/com/android/tools/test_config.properties", "w") as config:
    config.write("android_resource_apk=target/resources.ap_\n"
                 "android_merged_manifest=target/AndroidManifest.xml\n"
                 "android_custom_package=%s\n" % package)
