#!/usr/bin/env bash
# Sets up this machine for the tests and the example: MariaDB on loopback with the database and
# user itil/itil, and the stand-in for the notice send scripts. Safe to run again.
set -e
for name in send_mail send_mail_file send_rtx send_sms; do
	install -D -m 755 "$(dirname "$0")/send_notice.pl" /usr/local/support/bin/$name.pl
done
if ! command -v mysqld_safe >/dev/null; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
	mkdir -p /run/mysqld
	chown mysql:mysql /run/mysqld
	setsid mysqld_safe --user=mysql --bind-address=127.0.0.1 </dev/null >/dev/null 2>&1 &
	for i in $(seq 60); do
		mariadb-admin ping --silent >/dev/null 2>&1 && break
		sleep 1
	done
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS itil;
CREATE USER IF NOT EXISTS 'itil'@'localhost' IDENTIFIED BY 'itil';
GRANT ALL PRIVILEGES ON itil.* TO 'itil'@'localhost';"
