#!/usr/bin/env bash
# Makes the aars in target/aars usable: their classes go to target/classes, and Debian's aapt
# packages the app's res with theirs into target/resources.ap_, with an R class for each library.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/r
mkdir -p $t/classes $t/r
res=()
for a in $t/aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes; fi
    if [ -d "$d/res" ]; then
        # Debian's aapt refuses the <id name="x"/> tag.
        find "$d/res" -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
    fi
done
aapt package -f --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ -J $t/r
for d in $t/aar/*; do
    [ -s "$d/R.txt" ] || continue
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    mkdir -p "$t/r/${p//.//}"
    sed "s/^package .*;/package $p;/" $t/r/R.java > "$t/r/${p//.//}/R.java"
done
javac -nowarn -d $t/classes $(find $t/r -mindepth 2 -name R.java)
