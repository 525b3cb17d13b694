#!/bin/bash
# Called by Maven (exec-maven-plugin) in generate-sources: unpacks the AARs that
# dependency:copy-dependencies left in target/aar-files (classes into target/classes, res into
# target/aar/NAME/res), then runs aapt once for every R.java and the resource package that
# Robolectric reads (target/result.ap_).
set -e
base=$1
target=$2
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r"
res=()
for aar in "$target"/aar-files/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 does not read the AAPT2 short form <id name="x"/>
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
    fi
done
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages com.bumptech.glide:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate \
    -J "$target/generated-sources/r" -F "$target/result.ap_"
