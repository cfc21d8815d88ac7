#!/bin/bash
# Puts the AARs' classes on the class path (test AARs: the test class path) and builds R and the
# resource table with Debian's aapt, then tells Robolectric where they are.
set -e
t=$(pwd)/target
res=
pkgs=com.tencent.liteav.demo.superplayer
mkdir -p "$t/unpacked" "$t/gen" "$t/test-classes/com/android/tools"
for aar in "$t"/aar/*.aar "$t"/aar-test/*.aar; do
    d=$t/unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    case $aar in */aar-test/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$out"
    if [ "$out" = "$t/classes" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res="$res -S $d/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -J "$t/gen" -F "$t/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.lt.plugin.videotx\n' \
    "$(pwd)/src/main/AndroidManifest.xml" "$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
